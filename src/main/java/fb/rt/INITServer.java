package fb.rt;

/** An FB that serves an INIT event. */
public interface INITServer {
	void service_INIT();
}
