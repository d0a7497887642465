package fb.xml;

/** Writes XML elements, each on its own line, closing an element without content with "/>". */
public class XMLWriter {
	private final StringBuilder b = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
	/** True while a start tag waits to learn whether its element has content. */
	private boolean open;

	/** Starts the element e with its attributes. */
	public void startElement(String fill, FBElement e) {
		startElement(fill, e.elementName());
		for (int i = 0; i < e.getAttributeCount(); i++)
			b.append(' ').append(e.getAttributeName(i)).append("=\"").append(e.getAttributeAt(i).replace("&", "&amp;")
					.replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;")).append('"');
	}

	public void startElement(String fill, String name) {
		closeStartTag();
		b.append(fill).append('<').append(name);
		open = true;
	}

	public void endElement(String fill, String name) {
		if (open)
			b.append("/>\n");
		else
			b.append(fill).append("</").append(name).append(">\n");
		open = false;
	}

	private void closeStartTag() {
		if (open)
			b.append(">\n");
		open = false;
	}

	public String toString() {
		return b.toString();
	}
}
