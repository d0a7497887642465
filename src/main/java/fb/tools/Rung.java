package fb.tools;

/** A rung of a ladder diagram: Output := Expression. */
public class Rung extends Declaration {
	public String elementName() {
		return "Rung";
	}

	public void setOutput(String output) {
		setAttribute("Output", output);
	}

	public void setExpression(String expression) {
		setAttribute("Expression", expression);
	}
}
