package fb.tools;

/** The mapping of an application FB (From) to a resource FB (To). */
public class Mapping extends Connection {
	public String elementName() {
		return "Mapping";
	}

	public String getSource() {
		return getAttribute("From");
	}

	public String getDestination() {
		return getAttribute("To");
	}
}
