package fb.tools;

import fb.xml.FBElement;

/** A version of a library element: Organization, Version, Author, Date. */
public class VersionInfo extends FBElement {
	public String elementName() {
		return "VersionInfo";
	}
}
