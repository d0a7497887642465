/*
 * Models an Application element. An FBNetwork child read from XML replaces the initial empty
 * network, which is written back ahead of the inherited body. emit writes the text form between
 * "APPLICATION name" and END_APPLICATION and records the line where it starts.
 */
package fb.tools;

import fb.xml.FBElement;
import fb.xml.XMLWriter;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/** An application of a system: a network of FBs, which mappings place in resources. */
public class Application extends NamedElement {
	public FBNetwork fbn = new FBNetwork();

	public String elementName() {
		return "Application";
	}

	public FBElement startElement(String eName, Attributes atts) throws SAXException {
		if (eName.equals("FBNetwork"))
			return fbn = add(new FBNetwork(), atts, null);
		return super.startElement(eName, atts);
	}

	protected void emitXMLBody(XMLWriter p, String fill) {
		fbn.emitXML(p, fill);
		super.emitXMLBody(p, fill);
	}

	public void emit(FBLineWriter p) {
		setSrcline(p.getLine());
		p.println("APPLICATION " + getName());
		fbn.emit(p);
		p.println("END_APPLICATION");
	}
}
