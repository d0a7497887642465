package fb.tools;

/** A parameter of an FB: an input's Value. */
public class Parameter extends NamedElement {
	/** The FB this parameter belongs to. */
	FB parent;

	public String elementName() {
		return "Parameter";
	}

	public String getValue() {
		return getAttribute("Value");
	}

	public FB getParent() {
		return parent;
	}
}
