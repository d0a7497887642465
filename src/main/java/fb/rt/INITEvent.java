package fb.rt;

/** The INIT event input of an INITServer. */
public class INITEvent implements EventServer {
	private final INITServer server;

	public INITEvent(INITServer server) {
		this.server = server;
	}

	public void serviceEvent(EventServer src) {
		server.service_INIT();
	}
}
