package fb.tools;

/** An event of an FB type's interface, with the variables that go with it. */
public class Event extends NamedElement {
	public String elementName() {
		return "Event";
	}
}
