/*
 * Holds a UINT parsed from decimal text. Values outside 0..65535 and unparsable text both raise
 * the same FBDataTypeException and leave value unchanged.
 */
package fb.datatype;

/** The IEC 61499 UINT type: 0 to 65535. */
public class UINT extends ANY {
	public int value;

	public void initialize(String text) throws FBDataTypeException {
		try {
			int v = Integer.parseInt(text.trim());
			if (v >= 0 && v <= 0xFFFF) {
				value = v;
				return;
			}
		} catch (NumberFormatException e) {
			// reported below
		}
		throw new FBDataTypeException("Not a UINT: " + text);
	}
}
