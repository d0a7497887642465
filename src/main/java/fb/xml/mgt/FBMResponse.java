/*
 * Holds the ID, reason and optional object of a management response, reads the ID and reason from
 * a Response document, and renders them back as one line of XML. An empty reason stands for
 * success and is left out of the output, so parsing and rendering agree on that case.
 */
package fb.xml.mgt;

import fb.xml.XMLException;

import java.io.StringReader;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.xml.sax.InputSource;

/** An IEC 61499 management response: {@code <Response ID=".." Reason=".."/>}; no reason is success. */
public class FBMResponse {
	private String id = "", reason = "";
	private FBMElement object;

	public void setID(String id) {
		this.id = id;
	}

	public String getReason() {
		return reason;
	}

	public void setReason(String reason) {
		this.reason = reason;
	}

	public void setObject(FBMElement object) {
		this.object = object;
	}

	/** Takes the ID and reason of the Response in xml. */
	public void parseFromXML(String xml) throws XMLException {
		Element e;
		try {
			e = DocumentBuilderFactory.newInstance().newDocumentBuilder()
					.parse(new InputSource(new StringReader(xml))).getDocumentElement();
		} catch (Exception x) {
			// Any parser or I/O failure becomes an XMLException carrying the parser's message.
			throw new XMLException(x.getMessage());
		}
		if (!e.getTagName().equals("Response"))
			throw new XMLException("Not a Response: " + xml);
		// DOM getAttribute gives an empty string for an absent attribute, so a reply without
		// Reason reads as success.
		id = e.getAttribute("ID");
		reason = e.getAttribute("Reason");
		// Only ID and reason are read, so any object left from an earlier use is dropped and
		// nested content in the reply is ignored.
		object = null;
	}

	public String toXMLString() {
		StringBuilder b = new StringBuilder("<Response");
		FBMElement.attribute(b, "ID", id);
		// For example, ID 6 with an empty reason renders as <Response ID="6"/>, the form
		// SystemTest finds in the launch log.
		if (!reason.isEmpty())
			FBMElement.attribute(b, "Reason", reason);
		if (object == null)
			return b.append("/>").toString();
		b.append('>');
		object.appendXML(b);
		return b.append("</Response>").toString();
	}
}
