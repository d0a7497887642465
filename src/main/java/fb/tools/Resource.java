package fb.tools;

import fb.xml.FBElement;
import fb.xml.XMLException;
import fb.xml.XMLWriter;

import java.util.SortedSet;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/** A resource instance: an FB whose FB network it runs. */
public class Resource extends FB {
	protected FBNetwork fbd = new FBNetwork();

	public String elementName() {
		return "Resource";
	}

	public FBNetwork getFBD() {
		return fbd;
	}

	/** Does the passed name refer to a valid resource type? */
	protected boolean checkType(String name) {
		return isA(name, ResourceType.class);
	}

	/** Adds the names of the FB network's FBs, each of which must be unique. */
	public SortedSet<String> checkAllNames() throws XMLException {
		SortedSet<String> result = super.checkAllNames();
		for (FB fb : fbd.fbs)
			if (!result.add(fb.getName()))
				throw new XMLException("DUPLICATE NAME: " + fb.getName());
		return result;
	}

	public boolean isEmpty() {
		return super.isEmpty() && fbd.isEmpty();
	}

	public void clear() {
		super.clear();
		fbd = new FBNetwork();
	}

	/** Takes the FB network; a Resource child is made but left to the caller. */
	public FBElement startElement(String eName, Attributes atts) throws SAXException {
		if (eName.equals("FBNetwork"))
			return fbd = add(new FBNetwork(), atts, null);
		if (eName.equals("Resource"))
			return add(new Resource(), atts, null);
		return super.startElement(eName, atts);
	}

	protected void copyElementsFrom(FBElement parent) {
		super.copyElementsFrom(parent);
		fbd = (FBNetwork) ((Resource) parent).fbd.copy();
	}

	protected void emitXMLBody(XMLWriter p, String fill) {
		super.emitXMLBody(p, fill);
		if (!fbd.isEmpty())
			fbd.emitXML(p, fill);
	}

	public void emit(FBLineWriter p) {
		setSrcline(p.getLine());
		p.print("RESOURCE ").print(getName()).print(" : ").print(getType());
		emitParameters(p, "");
		fbd.emit(p);
		p.println("END_RESOURCE");
	}
}
