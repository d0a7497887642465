package fb.tools;

/** A service primitive that starts a transaction. */
public class InputPrimitive extends ServicePrimitive {
	public String elementName() {
		return "InputPrimitive";
	}
}
