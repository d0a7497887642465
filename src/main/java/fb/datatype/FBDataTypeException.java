package fb.datatype;

/** A type name or a value text that cannot be used. */
@SuppressWarnings("serial")
public class FBDataTypeException extends Exception {
	public FBDataTypeException(String message) {
		super(message);
	}
}
