package fb.tools;

/** A variable: Name, Type, and ArraySize for an array. */
public class VarDeclaration extends NamedElement {
	public String elementName() {
		return "VarDeclaration";
	}

	/** The IEC 61499 type, such as UINT or ARRAY [0..3] OF UINT. */
	public String typeString() {
		String n = getAttribute("ArraySize");
		return n.isEmpty() ? getAttribute("Type") : "ARRAY [0.." + (Integer.parseInt(n) - 1) + "] OF " + getAttribute("Type");
	}
}
