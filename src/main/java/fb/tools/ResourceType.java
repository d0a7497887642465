package fb.tools;

/** A resource type: its parameters, and its FB network kept as read. */
public class ResourceType extends LibraryElement {
	public String elementName() {
		return "ResourceType";
	}
}
