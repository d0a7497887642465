/*
 * Holds a Java string; initialize strips one matching pair of single or double quotes.
 */
package fb.datatype;

/** The IEC 61499 WSTRING type. */
public class WSTRING extends ANY {
	public String value;

	public WSTRING() {
		this("");
	}

	public WSTRING(String value) {
		this.value = value;
	}

	public void initialize(String text) {
		value = unquote(text);
	}
}
