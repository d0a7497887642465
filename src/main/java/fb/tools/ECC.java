package fb.tools;

import fb.xml.FBElement;

/** The execution control chart of a basic FB type, kept as read. */
public class ECC extends FBElement {
	public String elementName() {
		return "ECC";
	}
}
