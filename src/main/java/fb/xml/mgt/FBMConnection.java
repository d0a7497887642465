/*
 * Holds a source and destination and writes them as one Connection element with escaped
 * attributes. FBMParameter reuses it by putting the value in Source and the target input in
 * Destination.
 */
package fb.xml.mgt;

/** A connection from Source to Destination: {@code <Connection Source=".." Destination=".."/>}. */
public class FBMConnection extends FBMElement {
	private final String source, destination;

	public FBMConnection(String source, String destination) {
		this.source = source;
		this.destination = destination;
	}

	public String getSource() {
		return source;
	}

	public String getDestination() {
		return destination;
	}

	/**
	 * Writes no newline, so the request or response that nests this element stays on a single
	 * line, as the tests compare it.
	 */
	void appendXML(StringBuilder b) {
		b.append("<Connection");
		attribute(b, "Source", source);
		attribute(b, "Destination", destination);
		b.append("/>");
	}
}
