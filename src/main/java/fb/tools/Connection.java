package fb.tools;

/** A connection from Source to Destination, each "FB.NAME". */
public class Connection extends Declaration {
	public String elementName() {
		return "Connection";
	}

	public String getSource() {
		return getAttribute("Source");
	}

	public String getDestination() {
		return getAttribute("Destination");
	}
}
