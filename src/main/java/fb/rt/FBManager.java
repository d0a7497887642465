/*
 * Keeps a resource's FBs in a creation-ordered list with unique names and carries out management
 * requests on them. executeRequest handles CREATE of an FB or a connection, WRITE of a parameter,
 * and START, and turns a failure into the response's reason. FBs are built by ANY.createVar, and
 * their inputs and outputs are found through FBInstance.field.
 */
package fb.rt;

import fb.datatype.ANY;
import fb.datatype.FBDataTypeException;
import fb.xml.mgt.FBMConnection;
import fb.xml.mgt.FBMElement;
import fb.xml.mgt.FBMFB;
import fb.xml.mgt.FBMParameter;
import fb.xml.mgt.FBMRequest;
import fb.xml.mgt.FBMResponse;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Creates, connects, writes and starts the FBs of a resource on IEC 61499 management requests. */
public class FBManager {
	/** The managed resource, or null. */
	protected final Resource resource;
	/** The managed FBs, in order of creation. */
	public final List<FBInstance> fbs = new CopyOnWriteArrayList<FBInstance>();

	public FBManager(Resource resource) {
		this.resource = resource;
	}

	/**
	 * A duplicate name raises INVALID_OPERATION before the FB is named or added.
	 */
	public void addFB(FBInstance fb, String name) throws FBRManagementException {
		for (FBInstance f : fbs)
			if (name.equals(f.name))
				throw FBRManagementException.INVALID_OPERATION;
		fb.name = name;
		fbs.add(fb);
	}

	public FBInstance fbNamed(String name) throws FBRManagementException {
		for (FBInstance fb : fbs)
			if (name.equals(fb.name))
				return fb;
		throw FBRManagementException.NO_SUCH_OBJECT;
	}

	/** Executes cmd; the response's reason is "" on success. */
	public FBMResponse executeRequest(FBMRequest cmd) {
		FBMResponse rsp = new FBMResponse();
		rsp.setID(cmd.getID());
		String action = cmd.getAction();
		FBMElement obj = cmd.getObject();
		try {
			if (action.equals("CREATE") && obj instanceof FBMFB)
				create((FBMFB) obj);
			else if (action.equals("WRITE") && obj instanceof FBMParameter) {
				// The destination splits at its last dot: "F1.IN" gives the text source to input
				// IN of FB F1, as a new object of that input's type.
				String dst = ((FBMParameter) obj).getDestination();
				int n = dst.lastIndexOf('.');
				if (n < 0)
					throw FBRManagementException.NO_SUCH_OBJECT;
				fbNamed(dst.substring(0, n)).connectParameter(dst.substring(n + 1), ((FBMParameter) obj).getSource());
			} else if (action.equals("CREATE") && obj instanceof FBMConnection)
				connect(((FBMConnection) obj).getSource(), ((FBMConnection) obj).getDestination());
			else if (action.equals("START") && obj == null)
				for (FBInstance fb : fbs)
					fb.start();
			else
				throw FBRManagementException.UNSUPPORTED_CMD;
		} catch (FBRManagementException e) {
			rsp.setReason(e.getMessage());
		} catch (FBDataTypeException e) {
			// Value text that the input's type rejects becomes INVALID_OPERATION.
			rsp.setReason(FBRManagementException.INVALID_OPERATION.getMessage());
		}
		return rsp;
	}

	private void create(FBMFB obj) throws FBRManagementException {
		ANY v;
		try {
			v = ANY.createVar(obj.getType());
		} catch (FBDataTypeException e) {
			throw FBRManagementException.UNSUPPORTED_TYPE;
		}
		if (!(v instanceof FBInstance))
			throw FBRManagementException.UNSUPPORTED_TYPE;
		// A resource is named by Resource.initialize and placed in itself when it is a Device,
		// else in the managed resource's device; other FBs only need an identifier name.
		if (v instanceof Resource)
			((Resource) v).initialize(obj.getName(), v instanceof Device ? (Device) v : resource.getDevice());
		else if (!ANY.isIECidentifier(obj.getName()))
			throw FBRManagementException.INVALID_OBJECT;
		addFB((FBInstance) v, obj.getName());
	}

	/** Connects the event or data output src ("FB.OUT") to the input dst ("FB.IN"). */
	private void connect(String src, String dst) throws FBRManagementException {
		int s = src.lastIndexOf('.'), d = dst.lastIndexOf('.');
		if (s < 0 || d < 0)
			throw FBRManagementException.NO_SUCH_OBJECT;
		FBInstance srcFB = fbNamed(src.substring(0, s)), dstFB = fbNamed(dst.substring(0, d));
		// Only an output (a final field) can be a source. An EventOutput is linked to the
		// destination's event, whether or not that field is final, and a data output object
		// becomes the destination input itself.
		Object out = srcFB.field(src.substring(s + 1), false, null);
		try {
			if (out instanceof EventOutput)
				((EventOutput) out).connectTo((EventServer) dstFB.field(dst.substring(d + 1), null, null));
			else
				dstFB.connectIV(dst.substring(d + 1), (ANY) out);
		} catch (ClassCastException e) {
			// A destination that is no EventServer, or an output that is no ANY, is an invalid
			// object.
			throw FBRManagementException.INVALID_OBJECT;
		}
	}
}
