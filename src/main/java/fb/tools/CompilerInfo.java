package fb.tools;

import fb.xml.FBElement;

/** How a library element is compiled: its packageName. */
public class CompilerInfo extends FBElement {
	public String elementName() {
		return "CompilerInfo";
	}

	public String getPackage() {
		return getAttribute("packageName");
	}
}
