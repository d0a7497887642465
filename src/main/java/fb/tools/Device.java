/*
 * Represents one device instance: it holds an ordered list of resources alongside the inherited
 * parameters and function block network, and writes them out as text or XML. Resources declared by
 * the device's library type can be pre-filled with addResourcesFromType and later replaced in
 * place by parsed ones, because startElement swaps a parsed resource into the slot of a same-named
 * one. A resource that is named by the type and is still empty counts as a dummy, and both
 * emitters skip it. checkAllNames checks resource types and names against the device type.
 */
package fb.tools;

import fb.xml.FBElement;
import fb.xml.XMLException;
import fb.xml.XMLWriter;

import java.util.SortedSet;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Fixed to Name, Type, x and y; these are the only attributes addResourcesFromType copies from a
 * type's resource into a new instance resource.
 */
public class Device extends Resource implements ResourceContainer, RunnableElement {
	private final NamedList<Resource> resources = new NamedList<Resource>(4);
	private boolean running = false;
	private static final String[] RESOURCE_ATTRIBUTES_TO_COPY = { "Name", "Type", "x", "y" };
 
public Device() {
	super();
}
/**
 * Does the passed name refer to a valid device type?
 */
protected boolean checkType(String name) {
	// A failed library lookup and a lookup that finds some other kind of element both give false.
	try {
		LibraryElement e = LibraryElement.get(name);
		return (e instanceof DeviceType);
	}
	catch (XMLException e) {}
	return false;
}
public String elementName() {
	return "Device";
}
public void emit(FBLineWriter p) {
	// Records the writer's current line as this device's source line before any text is written.
	setSrcline(p.getLine());								// Remember where we came from
	p.print("DEVICE");
	p.print(' ');
	p.print(getName());
	p.print(" : ");
	p.print(getType());
	emitParameters(p,"");
	for (Resource r : resources) 
		if (!isDummy(r))
			r.emit(p);
	// The network is emitted after the resources, with no emptiness check, unlike the XML body.
	fbd.emit(p);
	p.println("END_DEVICE");
}
protected void emitXMLBody(XMLWriter p, String fill) {
	for (Resource e : resources)  
		if (!isDummy(e))
			e.emitXML(p, fill);
	if (!fbd.isEmpty())
		fbd.emitXML(p, fill);
}
public boolean isEmpty() {
	// Empty only when the inherited parts and the resource list are both empty.
	if (super.isEmpty())
		if (getResources().isEmpty())
			return true;
	return false;
}
public String keyword() {return "DEVICE";}
public NamedList<Resource> getResources() {return resources;}
public void clear() {
	super.clear();
	resources.clear();
}
protected void copyElementsFrom(FBElement parent) {
	super.copyElementsFrom(parent);
	// The parent must be a Device, or the cast throws ClassCastException; each resource is added
	// as its own copy, after any resources already present.
	for (Resource r : ((Device) parent).resources)
		resources.add((Resource) r.copy());
}
public void emitJava(FBLineWriter p, LibraryElement root) {p.print("");}
public FBElement startElement(String eName, Attributes atts) throws SAXException {
	FBElement result = super.startElement(eName, atts);
	if (result instanceof Resource) {
	    Resource r = (Resource) result;
	    Resource existing = this.resources.elementNamed(r.getName());
	    // A same-named resource is replaced at its old index, so a type-derived placeholder keeps
	    // its position, e.g. placeholders [A, B] and a parsed B give [A, parsed B].
	    if (existing != null) {
	        int i = this.resources.indexOf(existing);
	        this.resources.removeElementAt(i);
	        this.resources.insertElementAt(r, i);
	    } else {
            this.resources.add(r);
		}
	}
	return result;
}
public DeviceType getDeviceType() {
	// Returns null when the type name cannot be looked up or names an element that is not a
	// DeviceType.
	try {
		return (DeviceType) LibraryElement.get(getType());
	} catch (XMLException e) {
		return null;
	} catch (ClassCastException e) {
		return null;
	}
}
public Resource resourceNamed(String name) {
	return resources.elementNamed(name);
}
public SortedSet<String> checkAllNames() throws XMLException {
	SortedSet<String> result = super.checkAllNames();
	DeviceType dt = getDeviceType();								// check its DeviceType
	NamedList<Resource> theirResources = dt.getResources();
	for (Resource r : resources) {
		String rName = r.getName(), rType = r.getType();
		Resource their = theirResources.elementNamed(rName);
		// A resource the device type also declares must have the same type, e.g. the type declares
		// R1 as X and the instance gives R1 as Y, which throws a type conflict.
		if (their != null) {
			String theirRType = their.getType();
			if (!theirRType.equals(rType))
				throw new XMLException("TYPE CONFLICT IN RESOURCE "+rName+":"+rType+" vs."+theirRType+" IN "+getType());
		}
		else {
	        // Names not declared by the type go into the shared name set, and a name already
	        // present throws.
	        boolean unique = result.add(rName);
	        if (!unique)
	        	throw new XMLException("DUPLICATE NAME: "+rName);
		}
	}
	return result;
}
public boolean isRunning() {
	return running;
}
public void setRunning(boolean newValue) {
	running = newValue;
}
/**
 * Add instance resources for the resources named in the device type. 
 */
public void addResourcesFromType() {
	DeviceType dt = getDeviceType();								// select its DeviceType
	if (dt == null) return;
	// Each of the type's resources is appended as a new instance resource, with no check for
	// resources already in the list.
	for (Resource r: dt.getResources()) {							// iterate over *type's* resources
		Resource newResource = new Resource();						// create instance resource
        for (String attr : RESOURCE_ATTRIBUTES_TO_COPY)				// copy some of the *type's* resource's attributes
        	newResource.setAttribute(attr, r.getAttribute(attr));
        resources.add(newResource);
	}
}
public boolean isDummy(Resource r) {
	DeviceType dt = getDeviceType();
	// A resource that the type does not name is never a dummy, even if it is empty.
	if (dt != null && dt.resourceNamed(r.getName()) != null) {
		return r.isEmpty();
	}
	return false;
}
}
