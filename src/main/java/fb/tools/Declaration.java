package fb.tools;

import fb.xml.FBElement;

/** An element of a library element's declaration, placed at x and y when it is drawn. */
public class Declaration extends FBElement {
	/** The line of the text form where this declaration was last written. */
	private int srcline;

	public void setX(float x) {
		setAttribute("x", String.valueOf(x));
	}

	public void setY(float y) {
		setAttribute("y", String.valueOf(y));
	}

	public void setSrcline(int line) {
		srcline = line;
	}

	public String toString() {
		String name = getAttribute("Name");
		return name.isEmpty() ? elementName() : name;
	}
}
