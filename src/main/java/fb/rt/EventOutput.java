package fb.rt;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** An event output: sends each event to every event input connected to it. */
public class EventOutput {
	private final List<EventServer> servers = new CopyOnWriteArrayList<EventServer>();

	public void connectTo(EventServer server) {
		servers.add(server);
	}

	public void serviceEvent(EventServer src) {
		for (EventServer server : servers)
			server.serviceEvent(src);
	}
}
