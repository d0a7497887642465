package fb.datatype;

/** An array of n elements of one type. */
public class ARRAY extends ANY {
	public ANY[] value;

	/** An array of n copies of proto. */
	public ARRAY(ANY proto, int n) {
		value = new ANY[n];
		for (int i = 0; i < n; i++)
			value[i] = proto.copy();
	}

	/** Sets the existing elements in order from a literal such as [10,20,100,50]. */
	public void initialize(String text) throws FBDataTypeException {
		String t = text.trim();
		if (!t.startsWith("[") || !t.endsWith("]"))
			throw new FBDataTypeException("Not an ARRAY: " + text);
		String[] items = t.substring(1, t.length() - 1).split(",");
		if (items.length > value.length)
			throw new FBDataTypeException("More than " + value.length + " elements: " + text);
		for (int i = 0; i < items.length; i++)
			value[i].initialize(items[i].trim());
	}

	public ANY copy() {
		ARRAY a = (ARRAY) super.copy();
		a.value = new ANY[value.length];
		for (int i = 0; i < value.length; i++)
			a.value[i] = value[i].copy();
		return a;
	}
}
