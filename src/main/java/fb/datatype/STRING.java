package fb.datatype;

/** The IEC 61499 STRING type: bytes, of which the first length count. */
public class STRING extends ANY {
	public byte[] value = new byte[0];
	public int length;

	public String stringValue() {
		return new String(value, 0, length);
	}

	public void initialize(String text) {
		value = unquote(text).getBytes();
		length = value.length;
	}
}
