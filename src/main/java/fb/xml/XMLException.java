package fb.xml;

/** A library element or a management message that cannot be read, written or used. */
@SuppressWarnings("serial")
public class XMLException extends Exception {
	public XMLException(String message) {
		super(message);
	}

	/** A fault found in, or while using, the element src. */
	public XMLException(FBElement src, String message) {
		super(src + ": " + message);
	}
}
