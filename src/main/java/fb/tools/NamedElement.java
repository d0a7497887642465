package fb.tools;

/** A declaration with a Name. */
public class NamedElement extends Declaration {
	public String getName() {
		return getAttribute("Name");
	}
}
