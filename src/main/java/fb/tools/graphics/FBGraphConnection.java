package fb.tools.graphics;

import fb.tools.Connection;
import fb.tools.Declaration;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Point;

/** A line from one node to another: from the source port to the destination port of a connection. */
@SuppressWarnings("serial")
public class FBGraphConnection extends FBGraphElement {
	private final FBGraphNode from, to;

	public FBGraphConnection(FontMetrics fm, FBGraphNode from, FBGraphNode to) {
		this.from = from;
		this.to = to;
	}

	public void paint(Graphics g, boolean selected) {
		Declaration d = decl != null ? decl : to.decl;
		String src = null, dst = null;
		if (d instanceof Connection) {
			src = ((Connection) d).getSource().replaceFirst(".*\\.", "");
			dst = ((Connection) d).getDestination().replaceFirst(".*\\.", "");
		}
		Point a = from.port(src, true), b = to.port(dst, false);
		g.setColor(selected ? Color.BLUE : Color.GRAY);
		g.drawLine(a.x, a.y, b.x, b.y);
	}
}
