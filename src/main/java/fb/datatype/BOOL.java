/*
 * Holds a BOOL set from text: TRUE, FALSE, 1 or 0 in any case, with surrounding blanks ignored.
 */
package fb.datatype;

/** The IEC 61499 BOOL type. */
public class BOOL extends ANY {
	public boolean value;

	public void initialize(String text) throws FBDataTypeException {
		String t = text.trim().toUpperCase();
		if (!t.matches("TRUE|FALSE|1|0"))
			throw new FBDataTypeException("Not a BOOL: " + text);
		value = t.equals("TRUE") || t.equals("1");
	}
}
