/*
 * Holds the transactions of one named service sequence. Each ServiceTransaction child is appended
 * to transactions in document order and handles its own primitives. Writing emits them in that
 * order, before the parent's body.
 */
package fb.tools;

import fb.xml.FBElement;
import fb.xml.XMLWriter;

import java.util.List;
import java.util.Vector;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/** A service sequence: a list of transactions. */
public class ServiceSequence extends NamedElement {
	public final List<ServiceTransaction> transactions = new Vector<ServiceTransaction>();

	public String elementName() {
		return "ServiceSequence";
	}

	public FBElement startElement(String eName, Attributes atts) throws SAXException {
		if (eName.equals("ServiceTransaction"))
			return add(new ServiceTransaction(), atts, transactions);
		return super.startElement(eName, atts);
	}

	protected void emitXMLBody(XMLWriter p, String fill) {
		emitXML(p, fill, null, transactions);
		super.emitXMLBody(p, fill);
	}
}
