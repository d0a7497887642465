package fb.rt.net;

import fb.datatype.ANY;
import fb.datatype.BOOL;
import fb.datatype.STRING;
import fb.datatype.WSTRING;
import fb.rt.EventOutput;
import fb.rt.EventServer;
import fb.rt.FBInstance;
import fb.rt.FBRManagementException;
import fb.rt.INITEvent;
import fb.rt.INITServer;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;

/**
 * A TCP client with m data inputs SD_1..SD_m and n data outputs RD_1..RD_n. INIT with QI opens the
 * connection to ID "host:port", INIT without QI closes it; REQ sends SD_1..SD_m, and CNF follows
 * when RD_1..RD_n have been read. Each STRING travels as the tag 0x50, its length in two bytes
 * (big-endian), then its bytes.
 */
public class CLIENT extends FBInstance implements INITServer {
	public static final int STRING_TAG = 0x50;

	public final EventServer INIT = new INITEvent(this);
	public final EventServer REQ = e -> service_REQ();
	public final EventOutput INITO = new EventOutput();
	public final EventOutput CNF = new EventOutput();

	public BOOL QI = new BOOL();
	public WSTRING ID = new WSTRING();
	public final BOOL QO = new BOOL();
	public final WSTRING STATUS = new WSTRING();
	private final ANY[] SD, RD;

	private Socket socket;

	public CLIENT(int m, int n) {
		SD = new ANY[m];
		RD = new ANY[n];
		for (int i = 0; i < m; i++)
			SD[i] = new STRING();
		for (int i = 0; i < n; i++)
			RD[i] = new STRING();
	}

	/** SD_i and RD_i are the elements of SD and RD; other names are fields. */
	protected Object field(String name, Boolean input, Object value) throws FBRManagementException {
		ANY[] vars = name.startsWith("SD_") ? SD : name.startsWith("RD_") ? RD : null;
		if (vars == null)
			return super.field(name, input, value);
		try {
			int i = Integer.parseInt(name.substring(3)) - 1;
			if (value != null)
				vars[i] = (ANY) value;
			return vars[i];
		} catch (RuntimeException e) {
			throw FBRManagementException.NO_SUCH_OBJECT;
		}
	}

	public synchronized void service_INIT() {
		try {
			if (socket != null)
				socket.close();
			socket = null;
			QO.value = false;
			if (QI.value) {
				int n = ID.value.lastIndexOf(':');
				Socket s = new Socket(ID.value.substring(0, n), Integer.parseInt(ID.value.substring(n + 1)));
				socket = s;
				new Thread(() -> receive(s), "CLIENT " + ID.value).start();
				QO.value = true;
				STATUS.value = "OK";
			}
		} catch (IOException | RuntimeException e) {
			STATUS.value = String.valueOf(e.getMessage());
		}
		INITO.serviceEvent(this);
	}

	synchronized void service_REQ() {
		try {
			if (socket == null)
				throw new IOException("Not connected");
			DataOutputStream out = new DataOutputStream(socket.getOutputStream());
			for (ANY sd : SD) {
				STRING s = (STRING) sd;
				out.write(STRING_TAG);
				out.writeShort(s.length);
				out.write(s.value, 0, s.length);
			}
			out.flush();
		} catch (IOException e) {
			QO.value = false;
			STATUS.value = e.getMessage();
			CNF.serviceEvent(this);
		}
	}

	/** Reads each reply into RD_1..RD_n, then confirms it with CNF, until s is closed. */
	private void receive(Socket s) {
		try {
			DataInputStream in = new DataInputStream(s.getInputStream());
			while (true) {
				for (ANY rd : RD) {
					if (in.read() != STRING_TAG)
						throw new IOException("Connection closed");
					STRING r = (STRING) rd;
					r.value = new byte[in.readUnsignedShort()];
					in.readFully(r.value);
					r.length = r.value.length;
				}
				CNF.serviceEvent(this);
			}
		} catch (IOException e) {
			if (s == socket) {
				QO.value = false;
				STATUS.value = e.getMessage();
			}
		}
	}
}
