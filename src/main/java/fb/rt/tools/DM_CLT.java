package fb.rt.tools;

import fb.datatype.BOOL;
import fb.datatype.STRING;
import fb.datatype.TIME;
import fb.datatype.WSTRING;
import fb.rt.EventOutput;
import fb.rt.EventServer;
import fb.rt.FBInstance;
import fb.rt.FBRManagementException;
import fb.rt.INITEvent;
import fb.rt.INITServer;
import fb.xml.XMLException;
import fb.xml.mgt.FBMRequest;
import fb.xml.mgt.FBMResponse;

/**
 * A device management client that sends requests through a CLIENT FB.
 *
 */
public class DM_CLT extends FBInstance implements INITServer {

	public final EventServer INIT = new INITEvent(this);
	/**
	 * Confirmations wired to RSP land in serviceEvent, which ends the pending transmitCommand.
	 */
	public final EventServer RSP = this;
	public final EventOutput INITO = new EventOutput();
	public final EventOutput IND = new EventOutput();

	public BOOL QI = new BOOL();
	public WSTRING STATUS = new WSTRING();
	public STRING RESP = new STRING();
	public TIME WAIT = new TIME("t#2s");

	public final BOOL QO = new BOOL();
	public final STRING DST = new STRING();
	public final STRING RQST = new STRING();

	/**
	 * The response object re-used each time a command is transmitted.
	 */
	protected final FBMResponse rsp = new FBMResponse();

	/**
	 * True when a request has been submitted, but not yet handled by the
	 * Destination.
	 */
	private boolean waiting = false;

	public FBMResponse connect() {
		this.QO.value = true;
		INITO.serviceEvent(this);
		if (QI.value) {
			rsp.setReason(""); // NO_ERROR
		} else {
			rsp.setReason(STATUS.value);
		}
		return rsp;
	}

	public FBMResponse disconnect() {
		this.QO.value = false;
		INITO.serviceEvent(this);
		rsp.setReason(STATUS.value);
		return rsp;
	}

	public synchronized void service_INIT() {
		QO.value = QI.value;
		notifyAll();
	}

	public synchronized void serviceEvent(EventServer e) {
		if (QI.value) {
			rsp.setReason(""); // NO_ERROR
		} else {
			rsp.setReason(STATUS.value);
		}
		waiting = false;
		notifyAll();
	}

	/**
	 * Every call reuses and overwrites rsp, so a caller must read the result before the next
	 * request.
	 */
	public synchronized FBMResponse transmitCommand(String dst, FBMRequest cmd) {
		rsp.setID(cmd.getID());
		// NOT_READY stays as the reason if no confirmation arrives before the wait ends, and the
		// reply is then not parsed.
		rsp.setReason(FBRManagementException.NOT_READY.getMessage());
		rsp.setObject(null);
		DST.value = dst.getBytes();
		DST.length = DST.value.length;
		RQST.value = cmd.toXMLString().getBytes();
		RQST.length = RQST.value.length;
		// submit the request
		QO.value = true;
		waiting = true;
		IND.serviceEvent(this);
		// The confirmation may already have arrived during IND.serviceEvent, in which case there
		// is nothing to wait for.
		if (waiting) {
			try {
				// wait takes milliseconds, at least one, since wait(0) would block until notified.
				wait(Math.max(1L, WAIT.value / 1000L));
			} catch (InterruptedException e) {
				rsp.setReason("INTERRUPTED");
			}
		}
		// RESP is parsed only after a confirmation that left the reason empty.
		if ((!waiting) && rsp.getReason().isEmpty()) {
			try {
				rsp.parseFromXML(RESP.stringValue());
			} catch (XMLException e1) {
				rsp.setReason(FBRManagementException.INVALID_OPERATION.getMessage());
			}
		}
		// return the shared response
		return rsp;
	}

	@Override
	public void start() {
		super.start();
		if (state.value == 1) {
			try {
				transmitCommand("", new FBMRequest("", "START", null));
			} catch (XMLException e) {
				return;
			}
		}
	}

	/** Stopping disconnects from the remote device. */
	@Override
	public void stop() {
		disconnect();
		super.stop();
	}

}
