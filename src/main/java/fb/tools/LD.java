/*
 * Holds a ladder diagram's rungs. Each Rung element read is appended to rungs, and on writing the
 * rungs come before whatever the parent declaration writes.
 */
package fb.tools;

import fb.xml.FBElement;
import fb.xml.XMLWriter;

import java.util.List;
import java.util.Vector;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/** A ladder diagram: a list of rungs. */
public class LD extends Declaration {
	public final List<Rung> rungs = new Vector<Rung>();

	public String elementName() {
		return "LD";
	}

	public FBElement startElement(String eName, Attributes atts) throws SAXException {
		if (eName.equals("Rung"))
			return add(new Rung(), atts, rungs);
		// Any child other than a rung is left to Declaration.
		return super.startElement(eName, atts);
	}

	protected void emitXMLBody(XMLWriter p, String fill) {
		emitXML(p, fill, null, rungs);
		super.emitXMLBody(p, fill);
	}
}
