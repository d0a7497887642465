/*
 * Carries a management failure whose message is the reason text of a response. The constants are
 * single shared instances thrown wherever that reason applies, so their stack traces come from
 * class initialization, not from the failure.
 */
package fb.rt;

/** A management request that fails; the message is the reason of the IEC 61499 response. */
@SuppressWarnings("serial")
public class FBRManagementException extends Exception {
	public static final FBRManagementException NOT_READY = new FBRManagementException("NOT_READY");
	public static final FBRManagementException UNSUPPORTED_CMD = new FBRManagementException("UNSUPPORTED_CMD");
	public static final FBRManagementException UNSUPPORTED_TYPE = new FBRManagementException("UNSUPPORTED_TYPE");
	public static final FBRManagementException NO_SUCH_OBJECT = new FBRManagementException("NO_SUCH_OBJECT");
	public static final FBRManagementException INVALID_OBJECT = new FBRManagementException("INVALID_OBJECT");
	public static final FBRManagementException INVALID_OPERATION = new FBRManagementException("INVALID_OPERATION");
	public static final FBRManagementException INVALID_DST = new FBRManagementException("INVALID_DST");

	/**
	 * Used directly for a reason outside the constants, such as Resource.initialize's identifier
	 * message.
	 */
	public FBRManagementException(String reason) {
		super(reason);
	}
}
