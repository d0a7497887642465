package fb.tools;

import fb.xml.FBElement;
import fb.xml.XMLWriter;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/** An algorithm of a basic or simple FB type; an LD body is modelled, any other is kept as read. */
public class Algorithm extends NamedElement {
	private LD ld;

	public String elementName() {
		return "Algorithm";
	}

	/** The ladder diagram, or null. */
	public LD getLD() {
		return ld;
	}

	public FBElement startElement(String eName, Attributes atts) throws SAXException {
		if (eName.equals("LD"))
			return ld = add(new LD(), atts, null);
		return super.startElement(eName, atts);
	}

	protected void emitXMLBody(XMLWriter p, String fill) {
		if (ld != null)
			ld.emitXML(p, fill);
		super.emitXMLBody(p, fill);
	}
}
