package fb.tools.graphics;

import fb.tools.Declaration;

import java.awt.Graphics;
import java.awt.Rectangle;

/** Something drawn on an FBGraphPanel, at its bounds, for the declaration decl. */
@SuppressWarnings("serial")
public abstract class FBGraphElement extends Rectangle {
	public Declaration decl;
	/** Whether a mouse press can select it. */
	boolean selectable = true;

	public void setSelectable(boolean selectable) {
		this.selectable = selectable;
	}

	/** Elements are told apart by identity, not by their bounds. */
	public boolean equals(Object o) {
		return o == this;
	}

	public int hashCode() {
		return System.identityHashCode(this);
	}

	public void moveBy(int dx, int dy) {
		translate(dx, dy);
	}

	/** Paints this element, highlighted when selected. */
	public abstract void paint(Graphics g, boolean selected);
}
