/*
 * Holds an FB type read from XML and writes it back. The parser hands each child element to
 * startElement, which files it into the list chosen by the last list element opened. emitTypeBody
 * then writes the interface lists, the BasicFB or SimpleFB body and the service, in that order.
 */
package fb.tools;

import fb.xml.FBElement;
import fb.xml.XMLWriter;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * An FB type: its interface (events and variables in and out) and, for a basic or simple FB, its
 * internal variables, ECC and algorithms; optionally its service.
 */
public class FBType extends LibraryElement {
	public final NamedList<Event> eventInputs = new NamedList<Event>(), eventOutputs = new NamedList<Event>();
	public final NamedList<VarDeclaration> outputVars = new NamedList<VarDeclaration>();
	public final NamedList<VarDeclaration> internalVars = new NamedList<VarDeclaration>();
	public final NamedList<Algorithm> algorithms = new NamedList<Algorithm>();
	public ECC ecc;
	public Service service;
	/** "BasicFB", "SimpleFB", or null for another kind of FB type. */
	private String body;
	/** The interface or body list being read. */
	private String section = "";

	public String elementName() {
		return "FBType";
	}

	public boolean isBasicFB() {
		return "BasicFB".equals(body);
	}

	public boolean isSimpleFB() {
		return "SimpleFB".equals(body);
	}

	public NamedList<Event> getEventInputs() {
		return eventInputs;
	}

	/** The internal variables. */
	public NamedList<VarDeclaration> getVars() {
		return internalVars;
	}

	public FBElement startElement(String eName, Attributes atts) throws SAXException {
		switch (eName) {
		// No break here: a body element also becomes the current section, and the type stays the
		// handler for the elements nested in it, as it does for the interface lists.
		case "BasicFB":
		case "SimpleFB":
			body = eName;
		case "InterfaceList":
		case "EventInputs":
		case "EventOutputs":
		case "InputVars":
		case "OutputVars":
		case "InternalVars":
			section = eName;
			return this;
		case "Event":
			// An Event outside EventInputs, including one under EventOutputs, goes to the outputs.
			// The section is replaced only when the next list opens and is never cleared when one
			// ends.
			return add(new Event(), atts, section.equals("EventInputs") ? eventInputs : eventOutputs);
		case "VarDeclaration":
			// Any declaration outside InputVars and OutputVars lands in internalVars, so
			// InternalVars needs no test of its own. This case runs before the LibraryElement one,
			// which would put every declaration in varInputs.
			return add(new VarDeclaration(), atts, section.equals("InputVars") ? varInputs
					: section.equals("OutputVars") ? outputVars : internalVars);
		case "ECC":
			return ecc = add(new ECC(), atts, null);
		case "Algorithm":
			return add(new Algorithm(), atts, algorithms);
		case "Service":
			return service = add(new Service(), atts, null);
		}
		return super.startElement(eName, atts);
	}

	protected void emitTypeBody(XMLWriter p, String fill) {
		String f = fill + "  ";
		p.startElement(fill, "InterfaceList");
		emitXML(p, f, "EventInputs", eventInputs);
		emitXML(p, f, "EventOutputs", eventOutputs);
		emitXML(p, f, "InputVars", varInputs);
		emitXML(p, f, "OutputVars", outputVars);
		p.endElement(fill, "InterfaceList");
		// The body element is written only when one was read, with the internal variables, ECC and
		// algorithms inside it.
		if (body != null) {
			p.startElement(fill, body);
			emitXML(p, f, "InternalVars", internalVars);
			if (ecc != null)
				ecc.emitXML(p, f);
			emitXML(p, f, null, algorithms);
			p.endElement(fill, body);
		}
		if (service != null)
			service.emitXML(p, fill);
	}
}
