package fb.tools;

/** An adapter connection. */
public class AdapterConnection extends Connection {
}
