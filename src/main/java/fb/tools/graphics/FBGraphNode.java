package fb.tools.graphics;

import fb.tools.Declaration;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Point;

/**
 * A box of text rows. A row "IN\tOUT" has an input port on the left and an output port on the
 * right; a row without a tab is centred. A label may stand above the box.
 */
@SuppressWarnings("serial")
public class FBGraphNode extends FBGraphElement {
	protected final String[] rows;
	protected final int lineHeight, ascent;
	public String label;
	/** The node that this one moves with, if any. */
	public FBGraphNode owner;

	public FBGraphNode(Declaration decl, FontMetrics fm, String... rows) {
		this.decl = decl;
		this.rows = rows;
		lineHeight = fm.getHeight();
		ascent = fm.getAscent();
		int w = 0;
		for (String r : rows) {
			String[] cols = r.split("\t", -1);
			w = Math.max(w, cols.length > 1 ? fm.stringWidth(cols[0]) + fm.stringWidth(cols[1]) + 2 * lineHeight : fm.stringWidth(r));
		}
		setSize(w + lineHeight, rows.length * lineHeight);
	}

	public void setCenter(int cx, int cy) {
		setLocation(cx - width / 2, cy - height / 2);
	}

	/** The row at py, or -1. */
	protected int rowAt(int py) {
		int r = (py - y) / lineHeight;
		return py >= y && r < rows.length ? r : -1;
	}

	/** The port name at px, py: an input in the left half, an output in the right; else null. */
	public String portAt(int px, int py) {
		int r = rowAt(py);
		String[] cols = r < 0 ? new String[0] : rows[r].split("\t", -1);
		String name = cols.length < 2 ? "" : cols[px < getCenterX() ? 0 : 1];
		return name.isEmpty() ? null : name;
	}

	/** The point of the output or input port name, or the centre when there is none. */
	public Point port(String name, boolean output) {
		for (int r = 0; r < rows.length; r++) {
			String[] cols = rows[r].split("\t", -1);
			if (cols.length > 1 && cols[output ? 1 : 0].equals(name))
				return new Point(output ? x + width : x, y + r * lineHeight + lineHeight / 2);
		}
		return new Point((int) getCenterX(), (int) getCenterY());
	}

	public void paint(Graphics g, boolean selected) {
		g.setColor(Color.WHITE);
		g.fillRect(x, y, width, height);
		g.setColor(selected ? Color.BLUE : Color.BLACK);
		g.drawRect(x, y, width, height);
		if (label != null)
			g.drawString(label, x, y - 2);
		FontMetrics fm = g.getFontMetrics();
		for (int r = 0; r < rows.length; r++) {
			String[] cols = rows[r].split("\t", -1);
			int base = y + r * lineHeight + ascent;
			if (cols.length < 2)
				g.drawString(rows[r], x + (width - fm.stringWidth(rows[r])) / 2, base);
			else {
				g.drawString(cols[0], x + 3, base);
				g.drawString(cols[1], x + width - 3 - fm.stringWidth(cols[1]), base);
			}
		}
	}
}
