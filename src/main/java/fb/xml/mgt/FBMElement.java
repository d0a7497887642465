package fb.xml.mgt;

/** The object of an IEC 61499 management request or response. */
public abstract class FBMElement {

	/** Appends this element's XML to b. */
	abstract void appendXML(StringBuilder b);

	/** Appends the attribute name="value" to b, escaping the value. */
	static void attribute(StringBuilder b, String name, String value) {
		b.append(' ').append(name).append("=\"").append(value.replace("&", "&amp;").replace("<", "&lt;")
				.replace("\"", "&quot;")).append('"');
	}
}
