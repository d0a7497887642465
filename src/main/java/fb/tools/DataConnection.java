package fb.tools;

/** A data connection. */
public class DataConnection extends Connection {
}
