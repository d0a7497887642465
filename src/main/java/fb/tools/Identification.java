package fb.tools;

import fb.xml.FBElement;

/** Identification of a library element. */
public class Identification extends FBElement {
	public String elementName() {
		return "Identification";
	}
}
