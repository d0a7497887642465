package fb.rt;

import fb.xml.mgt.FBMRequest;
import fb.xml.mgt.FBMResponse;

/** A resource: runs the FBs that its own FBManager creates. */
public abstract class Resource extends FBInstance {
	private final FBManager manager = new FBManager(this);
	private Device device;

	protected Resource() {
	}

	public Device getDevice() {
		return device;
	}

	public FBManager getManager() {
		return manager;
	}

	/** Names this resource and puts it in dev. */
	public void initialize(String name, Device dev) throws FBRManagementException {
		if (!isIECidentifier(name))
			throw new FBRManagementException(name + " is not an IEC 61499 identifier");
		this.name = name;
		device = dev;
	}

	public void start() {
		super.start();
		for (FBInstance fb : manager.fbs)
			fb.start();
	}

	public void stop() {
		for (FBInstance fb : manager.fbs)
			fb.stop();
		super.stop();
	}

	/** dst "" is this resource's manager; "RES.rest" passes the command on to its resource RES. */
	public FBMResponse transmitCommand(String dst, FBMRequest cmd) {
		if (dst.isEmpty())
			return manager.executeRequest(cmd);
		int n = dst.indexOf('.');
		try {
			return ((Resource) manager.fbNamed(n < 0 ? dst : dst.substring(0, n)))
					.transmitCommand(n < 0 ? "" : dst.substring(n + 1), cmd);
		} catch (FBRManagementException | ClassCastException e) {
			return invalidAddress(cmd);
		}
	}

	/** The response to a command whose address names no resource. */
	public static FBMResponse invalidAddress(FBMRequest cmd) {
		FBMResponse rsp = new FBMResponse();
		rsp.setID(cmd.getID());
		rsp.setReason(FBRManagementException.INVALID_DST.getMessage());
		return rsp;
	}
}
