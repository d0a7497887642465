package fb.tools;

import fb.library.FBLibrary;
import fb.xml.FBElement;
import fb.xml.XMLException;
import fb.xml.XMLWriter;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/** A library element: an FB type, a resource or device type, or a system configuration. */
public class LibraryElement extends NamedElement {
	/** The file suffix of each kind of library element. */
	private static final String[] SUFFIXES = { ".fbt", ".res", ".dev", ".sys" };
	private static final Map<String, LibraryElement> LOADED = new HashMap<String, LibraryElement>();

	protected Identification identification = new Identification();
	public final List<VersionInfo> versions = new Vector<VersionInfo>();
	public CompilerInfo compilerInfo = new CompilerInfo();
	/** The Identification, VersionInfo and CompilerInfo read, in their order; Save writes these alone. */
	private final List<FBElement> header = new Vector<FBElement>();
	protected final NamedList<VarDeclaration> varInputs = new NamedList<VarDeclaration>();

	/**
	 * The library element name, read from the file, zip or web library, in that order, the first
	 * time it is asked for.
	 * @throws XMLException if it is in no library, cannot be read, or its names do not check
	 */
	public static LibraryElement get(String name) throws XMLException {
		LibraryElement e = LOADED.get(name);
		if (e != null)
			return e;
		for (FBLibrary library : FBLibrary.getLibraries())
			for (String suffix : SUFFIXES)
				try (InputStream in = library.open(name + suffix)) {
					if (in == null)
						continue;
					e = parse(in);
					if (e instanceof System)
						((System) e).checkAllNames();
					LOADED.put(name, e);
					return e;
				} catch (IOException x) {
					throw new XMLException("Can't read " + name + suffix + ": " + x.getMessage());
				}
		throw new XMLException("Can't find " + name);
	}

	private static LibraryElement parse(InputStream in) throws XMLException {
		Deque<FBElement> open = new ArrayDeque<FBElement>();
		LibraryElement[] root = new LibraryElement[1];
		try {
			SAXParserFactory f = SAXParserFactory.newInstance();
			f.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			f.newSAXParser().parse(in, new DefaultHandler() {
				public void startElement(String uri, String local, String eName, Attributes atts) throws SAXException {
					open.push(open.isEmpty() ? root[0] = add(newElement(eName), atts, null) : open.peek().startElement(eName, atts));
				}

				public void endElement(String uri, String local, String eName) {
					open.pop();
				}
			});
		} catch (Exception x) {
			throw new XMLException(String.valueOf(x.getMessage()));
		}
		return root[0];
	}

	private static LibraryElement newElement(String eName) throws SAXException {
		switch (eName) {
		case "FBType":
			return new FBType();
		case "ResourceType":
			return new ResourceType();
		case "DeviceType":
			return new DeviceType();
		case "System":
			return new System();
		}
		throw new SAXException(eName + " is not a library element");
	}

	/** The name of this element's file in a library. */
	public String fileName() {
		return getName() + SUFFIXES[List.of("FBType", "ResourceType", "DeviceType", "System").indexOf(elementName())];
	}

	/** Is this a device type with an MGR_ID parameter? */
	public boolean isRemoteDevice() {
		return this instanceof DeviceType && varInputs.elementNamed("MGR_ID") != null;
	}

	public boolean isBasicFB() {
		return false;
	}

	public boolean isSimpleFB() {
		return false;
	}

	public NamedList<VarDeclaration> getVarInputs() {
		return varInputs;
	}

	public Identification getIdentification() {
		return identification;
	}

	public FBElement startElement(String eName, Attributes atts) throws SAXException {
		switch (eName) {
		case "Identification":
			return identification = add(new Identification(), atts, header);
		case "VersionInfo":
			VersionInfo version = add(new VersionInfo(), atts, versions);
			header.add(version);
			return version;
		case "CompilerInfo":
			return compilerInfo = add(new CompilerInfo(), atts, header);
		case "VarDeclaration":
			return add(new VarDeclaration(), atts, varInputs);
		}
		return super.startElement(eName, atts);
	}

	protected void emitXMLBody(XMLWriter p, String fill) {
		emitXML(p, fill, null, header);
		emitTypeBody(p, fill);
		super.emitXMLBody(p, fill);
	}

	/** Writes what this kind of element declares after its CompilerInfo. */
	protected void emitTypeBody(XMLWriter p, String fill) {
		emitXML(p, fill, null, varInputs);
	}
}
