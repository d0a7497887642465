package fb.tools;

/** An event connection. */
public class EventConnection extends Connection {
}
