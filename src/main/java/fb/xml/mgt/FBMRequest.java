/*
 * Holds the ID, action and optional object of a management request and renders them as one line of
 * XML. The object is nested between the start and end tags, and a null object gives a self-closing
 * Request tag.
 */
package fb.xml.mgt;

import fb.xml.XMLException;

/** An IEC 61499 management request: {@code <Request ID=".." Action="..">object</Request>}. */
public class FBMRequest {
	private String id = "", action = "";
	private FBMElement object;

	public FBMRequest() {
	}

	/** @throws XMLException if action is no IEC 61499 management command */
	public FBMRequest(String id, String action, FBMElement object) throws XMLException {
		// The whole string must match, so "create" or "CREATE " is refused; the no-argument
		// constructor and setAction skip this check.
		if (!action.matches("CREATE|DELETE|START|STOP|KILL|RESET|READ|WRITE|QUERY"))
			throw new XMLException("Unknown management command: " + action);
		this.id = id;
		this.action = action;
		this.object = object;
	}

	public String getID() {
		return id;
	}

	public void setID(String id) {
		this.id = id;
	}

	public String getAction() {
		return action;
	}

	public void setAction(String action) {
		this.action = action;
	}

	public FBMElement getObject() {
		return object;
	}

	public void setObject(FBMElement object) {
		this.object = object;
	}

	public String toXMLString() {
		StringBuilder b = new StringBuilder("<Request");
		FBMElement.attribute(b, "ID", id);
		FBMElement.attribute(b, "Action", action);
		// With no object the result is, for example, <Request ID="" Action="START"/>, the form
		// DeviceTest looks for.
		if (object == null)
			return b.append("/>").toString();
		b.append('>');
		object.appendXML(b);
		return b.append("</Request>").toString();
	}
}
