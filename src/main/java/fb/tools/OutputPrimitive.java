package fb.tools;

/** A service primitive that follows in a transaction. */
public class OutputPrimitive extends ServicePrimitive {
	public String elementName() {
		return "OutputPrimitive";
	}
}
