package fb.xml.mgt;

/** A parameter value to WRITE: a connection from the value to the input "FB.VAR". */
public class FBMParameter extends FBMConnection {
	public FBMParameter(String name, String value) {
		super(value, name);
	}
}
