/*
 * Manages a remote device by passing management requests through an internal DM_CLT that is wired
 * to a CLIENT block. The constructor registers both blocks and links them: MGR's IND drives CLT's
 * REQ, CLT's CNF answers MGR's RSP, DST and RQST feed SD_1 and SD_2, and RD_1 fills RESP. MGR_ID
 * and WAIT are set locally, and any other parameter becomes a remote WRITE request.
 */
package fb.rt.tools;

import fb.datatype.ANY;
import fb.datatype.FBDataTypeException;
import fb.datatype.TIME;
import fb.datatype.WSTRING;
import fb.rt.Device;
import fb.rt.FBRManagementException;
import fb.rt.net.CLIENT;
import fb.xml.mgt.FBMParameter;
import fb.xml.mgt.FBMRequest;
import fb.xml.mgt.FBMResponse;

/**
 * Remote proxy device.
 *
 *
 */
public class RMT_PRXY extends Device {

	/**
	 * Reused for every remote WRITE, with wcount giving IDs 1, 2, 3 and so on.
	 */
	private final FBMRequest	wreq	= new FBMRequest();
	private int					wcount	= 0;

	public final DM_CLT			MGR		= new DM_CLT();
	protected CLIENT			CLT		= new CLIENT(2, 1);

	public WSTRING				MGR_ID	= new WSTRING("localhost:61499");
	public TIME					WAIT	= new TIME("t#2s");

	public RMT_PRXY() throws FBRManagementException {

		getManager().addFB(MGR, "MGR");
		getManager().addFB(CLT, "CLT");

		MGR.INITO.connectTo(CLT.INIT);
		CLT.INITO.connectTo(MGR.INIT);
		MGR.IND.connectTo(CLT.REQ);
		CLT.CNF.connectTo(MGR.RSP);
		// The two QO/QI links let each block see whether the other is initialized.
		CLT.connectIVNoException("QI", MGR.ovNamedNoException("QO"));
		MGR.connectIVNoException("QI", CLT.ovNamedNoException("QO"));
		CLT.connectIVNoException("ID", MGR_ID);
		CLT.connectIVNoException("SD_1", MGR.ovNamedNoException("DST"));
		CLT.connectIVNoException("SD_2", MGR.ovNamedNoException("RQST"));
		CLT.connectOVNoException("RD_1", MGR.RESP);
		MGR.connectIVNoException("STATUS", CLT.ovNamedNoException("STATUS"));
		MGR.connectIVNoException("WAIT", WAIT);
	}

	@Override
	public void connectParameter(String dst, String val) throws FBDataTypeException, FBRManagementException {
		if ((dst == null) || !ANY.isIECidentifier(dst)) {
			throw FBRManagementException.NO_SUCH_OBJECT;
		} else if ("MGR_ID".equals(dst) || "WAIT".equals(dst)) {
			// configuring the manager id or wait is "NORMAL" device behavior
			super.connectParameter(dst, val);
		} else {
			// configure any other parameters on the remote device
			wreq.setID(String.valueOf(++wcount));
			wreq.setAction("WRITE");
			wreq.setObject(new FBMParameter(dst, val));
			// An empty reason means success; any other reason, such as NOT_READY when no reply
			// arrives within WAIT, becomes the exception message.
			String reason = transmitCommand("", wreq).getReason();
			if (!reason.isEmpty())
				throw new FBRManagementException(reason);
		}
	}

	public FBMResponse transmitCommand(String dst, FBMRequest cmd) {
		return MGR.transmitCommand(dst, cmd);
	}

	/**
	 * Rewires the named input when MGR_ID or WAIT is replaced, so the blocks read the new variable
	 * instead of the old one.
	 */
	protected void connectInternal(ANY newVar) {
		if (newVar == MGR_ID) {
			CLT.connectIVNoException("ID", MGR_ID);
		}
		if (newVar == WAIT) {
			MGR.connectIVNoException("WAIT", WAIT);
		}
	}

}
