package fb.tools.swing;

import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.JTextArea;

/** A read-only text area that shows the number of each line in its left margin. */
@SuppressWarnings("serial")
public class LineNumberTextArea extends JTextArea {
	private int lines;

	public LineNumberTextArea() {
		setEditable(false);
		setMargin(new Insets(0, 40, 0, 0));
	}

	/** Brings the line numbers up to date with the text. */
	public void renumber() {
		lines = getLineCount();
		repaint();
	}

	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		FontMetrics fm = g.getFontMetrics();
		for (int i = 1; i <= lines; i++)
			g.drawString(String.valueOf(i), 4, getInsets().top + i * fm.getHeight() - fm.getDescent());
	}
}
