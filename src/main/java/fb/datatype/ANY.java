package fb.datatype;

/**
 * Superclass of every IEC 61499 value: elementary data, function blocks, resources and devices.
 */
public abstract class ANY implements Cloneable {

	/** The packages where createVar looks for a type, in this order. */
	private static final String[] PACKAGES = { "fb.datatype.", "fb.rt.", "fb.rt.net.", "fb.rt.tools." };

	/**
	 * Creates a new instance of the named type.
	 * @throws FBDataTypeException if no class of that name can be created as an ANY
	 */
	public static ANY createVar(String type) throws FBDataTypeException {
		for (String pkg : PACKAGES) {
			try {
				return Class.forName(pkg + type).asSubclass(ANY.class).getConstructor().newInstance();
			} catch (ReflectiveOperationException | ClassCastException | NoClassDefFoundError e) {
				// not in this package
			}
		}
		throw new FBDataTypeException("Unknown type: " + type);
	}

	/** Is s an IEC 61499 identifier? */
	public static boolean isIECidentifier(String s) {
		return s.matches("[A-Za-z_][A-Za-z0-9_]*");
	}

	/** Removes the quotes around a string literal, if any. */
	protected static String unquote(String s) {
		int n = s.length();
		return n > 1 && (s.charAt(0) == '\'' || s.charAt(0) == '"') && s.charAt(n - 1) == s.charAt(0)
				? s.substring(1, n - 1) : s;
	}

	/** Sets the value from its text; types that have no text form refuse it. */
	public void initialize(String text) throws FBDataTypeException {
		throw new FBDataTypeException(getClass().getSimpleName() + " has no text form: " + text);
	}

	/** A new object with the same type and value. */
	public ANY copy() {
		try {
			return (ANY) clone();
		} catch (CloneNotSupportedException e) {
			throw new IllegalStateException(e);
		}
	}
}
