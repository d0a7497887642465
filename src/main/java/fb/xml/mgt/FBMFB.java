package fb.xml.mgt;

/** An FB instance, or a resource or device, by name and type: {@code <FB Name=".." Type=".."/>}. */
public class FBMFB extends FBMElement {
	private final String name, type;

	public FBMFB(String name, String type) {
		this.name = name;
		this.type = type;
	}

	public String getName() {
		return name;
	}

	public String getType() {
		return type;
	}

	void appendXML(StringBuilder b) {
		b.append("<FB");
		attribute(b, "Name", name);
		attribute(b, "Type", type);
		b.append("/>");
	}
}
