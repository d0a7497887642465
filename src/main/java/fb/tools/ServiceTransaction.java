/*
 * Holds one service transaction: at most one input primitive and a list of output primitives.
 * startElement fills them as they are read, and emitXMLBody writes the input before the outputs,
 * whatever order they were read in.
 */
package fb.tools;

import fb.xml.FBElement;
import fb.xml.XMLWriter;

import java.util.List;
import java.util.Vector;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/** A service transaction: at most one input primitive, then output primitives. */
public class ServiceTransaction extends Declaration {
	private InputPrimitive input;
	public final List<OutputPrimitive> outputs = new Vector<OutputPrimitive>();

	public String elementName() {
		return "ServiceTransaction";
	}

	public InputPrimitive getInput() {
		return input;
	}

	public void setInput(InputPrimitive input) {
		this.input = input;
	}

	/**
	 * Attributes play no part here: a transaction with neither an input nor any output counts as
	 * empty.
	 */
	public boolean isEmpty() {
		return input == null && outputs.isEmpty();
	}

	public FBElement startElement(String eName, Attributes atts) throws SAXException {
		if (eName.equals("InputPrimitive"))
			return input = add(new InputPrimitive(), atts, null);
		if (eName.equals("OutputPrimitive"))
			return add(new OutputPrimitive(), atts, outputs);
		return super.startElement(eName, atts);
	}

	protected void emitXMLBody(XMLWriter p, String fill) {
		if (input != null)
			input.emitXML(p, fill);
		emitXML(p, fill, null, outputs);
		super.emitXMLBody(p, fill);
	}
}
