package fb.tools;

import fb.xml.FBElement;
import fb.xml.XMLException;
import fb.xml.XMLWriter;

import java.util.SortedSet;
import java.util.TreeSet;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/** An FB instance: Name, Type and parameters. */
public class FB extends NamedElement {
	public final NamedList<Parameter> parameters = new NamedList<Parameter>();

	public String elementName() {
		return "FB";
	}

	public String getType() {
		return getAttribute("Type");
	}

	/** Does the passed name refer to a valid FB type? */
	protected boolean checkType(String name) {
		return isA(name, FBType.class);
	}

	/** Does the passed name refer to a library element of that kind? */
	protected static boolean isA(String name, Class<? extends LibraryElement> kind) {
		try {
			return kind.isInstance(LibraryElement.get(name));
		} catch (XMLException e) {
			return false;
		}
	}

	/** Checks the type, and gives the names declared inside, checked for duplicates. */
	public SortedSet<String> checkAllNames() throws XMLException {
		if (!checkType(getType()))
			throw new XMLException(this, "UNKNOWN TYPE " + getType());
		return new TreeSet<String>();
	}

	public boolean isEmpty() {
		return parameters.isEmpty();
	}

	public void clear() {
		parameters.clear();
	}

	public FBElement startElement(String eName, Attributes atts) throws SAXException {
		if (!eName.equals("Parameter"))
			return super.startElement(eName, atts);
		Parameter p = add(new Parameter(), atts, parameters);
		p.parent = this;
		return p;
	}

	protected void copyElementsFrom(FBElement parent) {
		super.copyElementsFrom(parent);
		copyAll(((FB) parent).parameters, parameters);
		for (Parameter p : parameters)
			p.parent = this;
	}

	/** Writes the parameters ahead of the body. */
	public void emitXML(XMLWriter p, String fill) {
		p.startElement(fill, this);
		emitXML(p, fill + "  ", null, parameters);
		emitXMLBody(p, fill + "  ");
		p.endElement(fill, elementName());
	}

	/** Writes "name : type (parameters)" and end. */
	public void emit(FBLineWriter p) {
		setSrcline(p.getLine());
		p.print(getName()).print(" : ").print(getType());
		emitParameters(p, ";");
	}

	/** Writes the parameters as " (NAME := value, ...)", if any, then end and a new line. */
	public void emitParameters(FBLineWriter p, String end) {
		for (int i = 0; i < parameters.size(); i++)
			p.print(i == 0 ? " (" : ", ").print(parameters.get(i).getName()).print(" := ").print(parameters.get(i).getValue());
		p.println(parameters.isEmpty() ? end : ")" + end);
	}
}
