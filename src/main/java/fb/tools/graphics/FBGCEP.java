package fb.tools.graphics;

import fb.tools.Declaration;

import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Point;

/** The end point of a connection being drawn: a blob that the mouse drags. */
@SuppressWarnings("serial")
public class FBGCEP extends FBGraphNode {
	public FBGCEP(FontMetrics fm, Declaration connection) {
		super(connection, fm);
		setSize(fm.getAscent() / 2 + 4, fm.getAscent() / 2 + 4);
	}

	public Point getCenter() {
		return new Point((int) getCenterX(), (int) getCenterY());
	}

	public Declaration getConnection() {
		return decl;
	}

	public void paint(Graphics g, boolean selected) {
		g.fillOval(x, y, width, height);
	}
}
