package fb.rt;

/** Something that an event can be delivered to. */
public interface EventServer {
	/** Delivers an event that src sends. */
	void serviceEvent(EventServer src);
}
