/*
 * Lays out six arrow buttons in a two-row grid and sends each press to every listener added, in
 * the order they were added, as a direction index from 0 to 5.
 */
package fb.tools.graphics;

import java.awt.GridLayout;
import java.util.List;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.plaf.basic.BasicArrowButton;

/** Arrow buttons that move the selection: up, down, left, right, and up or down in its list. */
@SuppressWarnings("serial")
public class Rosette extends JPanel {
	private static final String[] TIPS = { "Up", "Down", "Left", "Right", "Up in list", "Down in list" };
	private static final int[] ARROWS = { SwingConstants.NORTH, SwingConstants.SOUTH, SwingConstants.WEST,
			SwingConstants.EAST, SwingConstants.NORTH, SwingConstants.SOUTH };
	private final List<RosetteListener> listeners = new Vector<RosetteListener>();

	public Rosette() {
		super(new GridLayout(2, 3));
		// The grid fills row by row, so the top row is up in list, up, down in list and the bottom
		// row is left, down, right; one index picks both the arrow and the tip, so TIPS and ARROWS
		// must stay in the same order.
		for (int direction : new int[] { 4, 0, 5, 2, 1, 3 }) {
			JButton b = new BasicArrowButton(ARROWS[direction]);
			b.setToolTipText(TIPS[direction]);
			b.addActionListener(e -> {
				for (RosetteListener l : listeners)
					l.doRosetteMove(direction);
			});
			add(b);
		}
	}

	public void addListener(RosetteListener listener) {
		listeners.add(listener);
	}
}
