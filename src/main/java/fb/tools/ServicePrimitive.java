package fb.tools;

/** A service primitive: an Event at an Interface, with its Parameters. */
public abstract class ServicePrimitive extends Declaration {
	public void setInterface(String iface) {
		setAttribute("Interface", iface);
	}

	public void setEvent(String event) {
		setAttribute("Event", event);
	}
}
