/*
 * Holds the sequences of an FB type's service. Each ServiceSequence child read is appended to
 * sequences and becomes the handler for its own children. Writing puts the sequences first, then
 * what Declaration writes.
 */
package fb.tools;

import fb.xml.FBElement;
import fb.xml.XMLWriter;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/** The service of an FB type between its LeftInterface and RightInterface: its sequences. */
public class Service extends Declaration {
	public final NamedList<ServiceSequence> sequences = new NamedList<ServiceSequence>();

	public String elementName() {
		return "Service";
	}

	public String getLeftInterface() {
		return getAttribute("LeftInterface");
	}

	public FBElement startElement(String eName, Attributes atts) throws SAXException {
		if (eName.equals("ServiceSequence"))
			return add(new ServiceSequence(), atts, sequences);
		return super.startElement(eName, atts);
	}

	protected void emitXMLBody(XMLWriter p, String fill) {
		emitXML(p, fill, null, sequences);
		super.emitXMLBody(p, fill);
	}
}
