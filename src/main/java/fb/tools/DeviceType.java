/*
 * Models a DeviceType library element whose Resource children are read into a named list, which
 * resourceNamed searches by name. When the element is written back, the inherited type body comes
 * first and the resources follow.
 */
package fb.tools;

import fb.xml.FBElement;
import fb.xml.XMLWriter;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/** A device type: its parameters and the resources that each of its devices has. */
public class DeviceType extends LibraryElement implements ResourceContainer {
	private final NamedList<Resource> resources = new NamedList<Resource>();

	public String elementName() {
		return "DeviceType";
	}

	public NamedList<Resource> getResources() {
		return resources;
	}

	public Resource resourceNamed(String name) {
		return resources.elementNamed(name);
	}

	public FBElement startElement(String eName, Attributes atts) throws SAXException {
		if (eName.equals("Resource"))
			return add(new Resource(), atts, resources);
		return super.startElement(eName, atts);
	}

	protected void emitTypeBody(XMLWriter p, String fill) {
		super.emitTypeBody(p, fill);
		emitXML(p, fill, null, resources);
	}
}
