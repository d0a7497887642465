package fb.xml;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * An element of a library element's XML, built by SAX. Subclasses hold the children they model;
 * any other child is kept here as it was read, so that writing the element back loses nothing.
 */
public class FBElement {
	private String name;
	private final List<String> attributeNames = new ArrayList<String>(), attributeValues = new ArrayList<String>();
	/** The children that no member of the subclass models, in the order read. */
	private final List<FBElement> others = new ArrayList<FBElement>();

	public FBElement() {
	}

	public FBElement(String name) {
		this.name = name;
	}

	public String elementName() {
		return name;
	}

	/** The attribute's value, "" when it is not set. */
	public String getAttribute(String att) {
		int i = attributeNames.indexOf(att);
		return i < 0 ? "" : attributeValues.get(i);
	}

	public void setAttribute(String att, String value) {
		int i = attributeNames.indexOf(att);
		if (i < 0) {
			attributeNames.add(att);
			attributeValues.add(value);
		} else
			attributeValues.set(i, value);
	}

	public int getAttributeCount() {
		return attributeNames.size();
	}

	public String getAttributeName(int i) {
		return attributeNames.get(i);
	}

	public String getAttributeAt(int i) {
		return attributeValues.get(i);
	}

	/** Sets e's attributes from atts and adds e to list, if any. */
	protected static <T extends FBElement> T add(T e, Attributes atts, List<? super T> list) {
		for (int i = 0; i < atts.getLength(); i++)
			e.setAttribute(atts.getQName(i), atts.getValue(i));
		if (list != null)
			list.add(e);
		return e;
	}

	/** Takes the child element eName, and gives the element that takes that child's children. */
	public FBElement startElement(String eName, Attributes atts) throws SAXException {
		return add(new FBElement(eName), atts, others);
	}

	/** Adds a copy of each element of from to to. */
	@SuppressWarnings("unchecked")
	protected static <T extends FBElement> void copyAll(List<T> from, List<T> to) {
		for (T e : from)
			to.add((T) e.copy());
	}

	/** Copies parent's children into this element. */
	protected void copyElementsFrom(FBElement parent) {
		copyAll(parent.others, others);
	}

	/** A deep copy. */
	public FBElement copy() {
		try {
			FBElement e = getClass().getConstructor().newInstance();
			e.name = name;
			e.attributeNames.addAll(attributeNames);
			e.attributeValues.addAll(attributeValues);
			e.copyElementsFrom(this);
			return e;
		} catch (ReflectiveOperationException x) {
			throw new IllegalStateException(x);
		}
	}

	/** Writes this element, indented by fill. */
	public void emitXML(XMLWriter p, String fill) {
		p.startElement(fill, this);
		emitXMLBody(p, fill + "  ");
		p.endElement(fill, elementName());
	}

	/** Writes the children, indented by fill. */
	protected void emitXMLBody(XMLWriter p, String fill) {
		emitXML(p, fill, null, others);
	}

	/** Writes the elements of list, inside an element named wrapper unless it is null or list is empty. */
	protected static void emitXML(XMLWriter p, String fill, String wrapper, List<? extends FBElement> list) {
		if (wrapper != null && !list.isEmpty())
			p.startElement(fill, wrapper);
		for (FBElement e : list)
			e.emitXML(p, wrapper == null ? fill : fill + "  ");
		if (wrapper != null && !list.isEmpty())
			p.endElement(fill, wrapper);
	}
}
