package fb.tools;

import fb.xml.FBElement;
import fb.xml.XMLException;
import fb.xml.XMLWriter;

import java.util.List;
import java.util.SortedSet;
import java.util.TreeSet;
import java.util.Vector;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/** A system configuration: applications, devices, and the mappings of application FBs to resources. */
public class System extends LibraryElement {
	public final NamedList<Application> applications = new NamedList<Application>();
	public final NamedList<Device> devices = new NamedList<Device>();
	public final List<Mapping> mappings = new Vector<Mapping>();

	public String elementName() {
		return "System";
	}

	/** Each device name must be unique; then each device checks its own names. */
	public void checkAllNames() throws XMLException {
		SortedSet<String> names = new TreeSet<String>();
		for (Device d : devices)
			if (!names.add(d.getName()))
				throw new XMLException("DUPLICATE NAME: " + d.getName());
		for (Device d : devices)
			d.checkAllNames();
	}

	/** A device first gets its type's resources, which the file's resources of the same name replace. */
	public FBElement startElement(String eName, Attributes atts) throws SAXException {
		switch (eName) {
		case "Application":
			return add(new Application(), atts, applications);
		case "Device":
			Device d = add(new Device(), atts, devices);
			d.addResourcesFromType();
			return d;
		case "Mapping":
			return add(new Mapping(), atts, mappings);
		}
		return super.startElement(eName, atts);
	}

	protected void emitTypeBody(XMLWriter p, String fill) {
		emitXML(p, fill, null, applications);
		emitXML(p, fill, null, devices);
		emitXML(p, fill, null, mappings);
	}

	public void emit(FBLineWriter p) {
		setSrcline(p.getLine());
		p.println("SYSTEM " + getName());
		for (Application a : applications)
			a.emit(p);
		for (Device d : devices)
			d.emit(p);
		FBNetwork.emit(p, "MAPPING", " ON ", mappings);
		p.println("END_SYSTEM");
	}
}
