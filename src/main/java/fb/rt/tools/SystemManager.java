package fb.rt.tools;

import fb.library.FBLibrary;
import fb.library.ZipLibrary;
import fb.rt.FBInstance;
import fb.rt.FBManager;
import fb.rt.FBRManagementException;
import fb.rt.net.LocalGroupsManager;
import fb.tools.AdapterConnection;
import fb.tools.Connection;
import fb.tools.DataConnection;
import fb.tools.Declaration;
import fb.tools.Device;
import fb.tools.DeviceType;
import fb.tools.EventConnection;
import fb.tools.FB;
import fb.tools.FBJPreferences;
import fb.tools.FBNetwork;
import fb.tools.LibraryElement;
import fb.tools.NamedList;
import fb.tools.Parameter;
import fb.tools.Resource;
import fb.tools.swing.LineNumberTextArea;
import fb.xml.XMLException;
import fb.xml.mgt.FBMConnection;
import fb.xml.mgt.FBMElement;
import fb.xml.mgt.FBMFB;
import fb.xml.mgt.FBMParameter;
import fb.xml.mgt.FBMRequest;
import fb.xml.mgt.FBMResponse;

import java.awt.BorderLayout;
import java.awt.Rectangle;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Iterator;

import javax.swing.JFrame;
import javax.swing.JScrollPane;

/**
 * A simple local resource manager that executes a single system configuration.
 *
 *
 */
public class SystemManager extends FBManager {

	final JFrame frame;
	public static final Rectangle FRAME_BOUNDS = new Rectangle(100, 100, 300, 400);
	public static final String LINE_SEPARATOR = System.getProperty("line.separator");
	final LineNumberTextArea log;
	final fb.tools.System systemConfiguration;
	private int transid = 0;
	private final FBMResponse errorResponse = new FBMResponse();
	private final LocalGroupsManager localGroupsManager = new LocalGroupsManager();

	public SystemManager(String[] args) {
		super(null);
		frame = new JFrame("SystemManager");
		log = new LineNumberTextArea();
		frame.add(new JScrollPane(log), BorderLayout.CENTER);
		frame.setBounds(FRAME_BOUNDS);
		frame.addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent e) {
				// Closing the window stops every managed instance.
				for (FBInstance instance : SystemManager.this.fbs) {
					instance.stop();
				}
			}
		});
		frame.setVisible(true);
		systemConfiguration = getSystemConfiguration(args);
	}

	/**
	 * Read the system configuration referenced in the command line.
	 *
	 * @param args
	 *            the command line arguments. args[0] must be the system
	 *            configuration name, with or without the ".sys" suffix.
	 * @return the fb.tools.System instance
	 */
	fb.tools.System getSystemConfiguration(String[] args) {
		// Each failure returns null, which makes launch do nothing.
		if (args.length <= 0) {
			log("ERROR: Missing System Name");
			log("SystemManager usage: java -classpath ./editor.jar;./lib;./fbrt.jar; SystemManager <systemName>");
			return null;
		}
		String systemName = args[0];
		// ensure system name is a "local name" (no paths or ".sys" suffix)
		int separatorIndex = systemName.lastIndexOf(System.getProperty("file.separator"));
		if (separatorIndex >= 0) {
			log("ERROR: " + systemName + " is not a valid System name.");
			return null;
		}
		// A '.' is allowed only as the ".sys" suffix, which is stripped: "Plant.sys" loads
		// "Plant", while "Plant.xml" is rejected.
		if (systemName.indexOf('.') >= 0) {
			if (systemName.endsWith(".sys")) {
				systemName = systemName.substring(0, systemName.length() - 4);
			} else {
				log("ERROR: " + systemName + " is not a valid System file name.");
				return null;
			}
		}
		// load and return the initial system configuration if possible
		try {
			// A loaded element that is not a System raises ClassCastException, reported below.
			return (fb.tools.System)LibraryElement.get(systemName);
		} catch (XMLException e) {
			log("ERROR: Can't load " + systemName);
			log(e);
		} catch (ClassCastException cce) {
			log("ERROR: " + systemName + " is not a System configuration.");
		}
		return null;
	}

	protected void add(Connection conn, String element) throws XMLException {
		sendCommand(element, "CREATE", new FBMConnection(conn.getSource(),
				conn.getDestination()), conn);
	}

	protected void connect(FBNetwork fbd, String element) throws XMLException {
		for (EventConnection conn : fbd.eventConnections) {
			add(conn, element);
		}
		for (DataConnection conn : fbd.dataConnections) {
			add(conn, element);
		}
		for (AdapterConnection conn : fbd.adapterConnections) {
			add(conn, element);
		}
	}

	protected void write(String element, String pval, String dstFBName, String dstVarName, Declaration src)
	throws XMLException {
		sendCommand(element, "WRITE", new FBMParameter(dstFBName + "." + dstVarName, pval), src);
	}

	protected void create(FB fbItem, String element) throws XMLException {
		// add the function block
		createFB(element, fbItem.getName(), fbItem.getType(), fbItem);
		// set its parameters
		for (Parameter par : fbItem.parameters) {
			write(element, par.getValue(), fbItem.getName(), par.getName(), systemConfiguration);
		}
	}

	/**
	 * Create a resource and its contents within element
	 *
	 * @param res
	 *            the resource to add
	 * @param element
	 *            the containing element
	 *
	 * @throws XMLException
	 *             if any problem occurs
	 */
	protected void create(Resource res, String element) throws XMLException {
		// create the resource itself
		create((FB)res, element);
		// Builds the child address: "" and "DEV" give "DEV"; "DEV" and "RES" give "DEV.RES".
		String rname = element;
		if (element.length() > 0) {
			rname += ".";
		}
		rname += res.getName();
		// if it's a device, create its resources; resources declared by the
		// device type only get their function blocks and connections
		if (res instanceof Device) {
			Device device = (Device)res;
			DeviceType devtype = device.getDeviceType();
			NamedList<Resource> devres = devtype.getResources();
			for (Resource r : device.getResources()) {
				// A resource counts as declared by the device type by name alone, so a resource
				// sharing such a name is never created.
				if (devres.elementNamed(r.getName()) == null) {
					// create the resource if it's not part of the device type
					create(r, rname);
				} else {
					// create FBs if it's part of the device type
					String childName = rname + '.' + r.getName();
					FBNetwork fbd = r.getFBD();
					for (Iterator<FB> i = fbd.fbs.iterator(); i.hasNext(); ) {
						FB fbItem = i.next();
						// add the function block
						create(fbItem, childName);
					}
					// Connections follow all FBs of the network, since they refer to those FBs by
					// name.
					connect(fbd, childName);
				}
			}
		}
		// create any function blocks
		FBNetwork fbd = res.getFBD();
		for (Iterator<FB> i = fbd.fbs.iterator(); i.hasNext(); ) {
			FB fbItem = i.next();
			// add the function block
			create(fbItem, rname);
		}
		// create connections
		connect(fbd, rname);
	}

	/**
	 * Create an instance of any type of function block
	 *
	 * @param element
	 *            the containing element hierarchy string such as "DEV.RES"
	 * @param fbName
	 *            the new instance name
	 * @param fbType
	 *            the function block type
	 * @param src
	 *            a declaration affiliated with this operation
	 *
	 * @throws XMLException
	 *             if any problem occurs
	 */
	protected void createFB(String element, String fbName, String fbType, Declaration src) throws XMLException {
		// The library lookup uses the declared type; after this, CREATE and the checks below see
		// "RMT_PRXY" instead.
		if (LibraryElement.get(fbType).isRemoteDevice()) {
			// if the real type is a remote device, then make a remote proxy
			fbType = "RMT_PRXY";
		}
		sendCommand(element, "CREATE", new FBMFB(fbName, fbType), src);
		if (!(src instanceof Device)) {
			return;	// the created element is not a device
		}
		// configure system mgr parameters
		FBInstance created = fbs.get(fbs.size() - 1);	// newly created
		if (fbType.equals("RMT_PRXY")) {
			RMT_PRXY prxy = (RMT_PRXY)created;
			// Set through value so the TIME object already wired into MGR stays the same one.
			prxy.WAIT.value = FBJPreferences.getTimeout().value;
			// transfer the MGR_ID parameter
			for (Parameter par : systemConfiguration.devices.elementNamed(fbName).parameters) {
				if (par.getName().equals("MGR_ID")) {
					write("", par.getValue(), fbName, "MGR_ID", src);
					break;
				}
			}
			prxy.MGR.connect();
		} else {
			((fb.rt.Device)created).setLocalGroupsManager(localGroupsManager);
		}
	}

	public void launch() {
		if (systemConfiguration == null) {
			return;
		}
		frame.setTitle(systemConfiguration.getName() + " SystemManager");
		log("Launching " + systemConfiguration.getName() + "...");
		try {
			// create devices node by node
			for (Device device : systemConfiguration.devices) {
				create(device, "");
			}
			// START is sent only after every device and its contents have been created.
			start("", systemConfiguration);
			log(systemConfiguration.getName() + " Launched!");
		} catch (XMLException e) {
			log("Launch failed!");
			// display detailed stack trace
			StringWriter sw = new StringWriter();
			PrintWriter pw = new PrintWriter(sw);
			e.printStackTrace(pw);
			log.append(sw.toString());
		}
		// Reached after success and failure alike; every remote proxy is stopped.
		log("Disconnecting Remote Devices...");
		for (Device device : systemConfiguration.devices) {
			try {
				FBInstance fbi = fbNamed(device.getName());
				if (fbi instanceof RMT_PRXY) {
					fbi.stop();
				}
			} catch (FBRManagementException e) {
				log(e);
			}
		}
		log("Done.");
		log.renumber();
	}

	public void log(Exception e) {
		log(e.toString());
	}

	public void log(String s) {
		log.append(s);
		log.append(LINE_SEPARATOR);
	}

	protected void sendCommand(String element, String cmd, FBMElement obj, Declaration src) throws XMLException {
		// IDs start at 1 and rise by one per request across the whole launch.
		transid++;
		FBMRequest req = new FBMRequest(String.valueOf(transid), cmd, obj);
		// No separator is appended, so each request and its response share one log line.
		log.append(element + ": " + req.toXMLString());
		FBMResponse rsp = transmitCommand(element, req);
		log(element + ": " + rsp.toXMLString());
		String err = rsp.getReason();
		// Any non-empty reason aborts the current create or start with an XMLException tied to
		// src.
		if (err.length() > 0) {
			throw new XMLException(src, err);
		}
	}

	/**
	 * Start an element.
	 *
	 * @param element
	 *            the element hierarchy string such as "DEV.RES"
	 * @param src
	 *            a declaration affiliated with this operation
	 *
	 * @throws XMLException
	 *             if the identifier is invalid, a resource doesn't exist, or
	 *             the resource is not ready to start
	 */
	protected void start(String element, Declaration src) throws XMLException {
		sendCommand(element, "START", null, src);
	}

	/**
	 * Execute commands if the dst is an empty string, otherwise pass the
	 * command on to some managed resource.
	 *
	 * @param dst
	 *            A '.' separated address specifying the resource, function
	 *            block, function or adapter that will execute the command.
	 * @param cmd
	 *            The FBM command
	 * @return An instance of FBMResponse as defined by the FBM DTD.
	 */
	protected FBMResponse transmitCommand(String dst, FBMRequest cmd) {
		// An empty address means this manager executes the request itself.
		if (dst.equals("")) {
			return executeRequest(cmd);
		}
		// separate the first element of the address
		String dst1 = dst;
		String dst2 = "";
		// "DEV.RES.FB" splits into "DEV" and "RES.FB"; "DEV" alone leaves dst2 empty; a leading or
		// trailing '.' is rejected.
		int n = dst.indexOf('.');
		// check if addressing mode is valid
		if ((n == 0) || (n == (dst.length() - 1))) {
			return fb.rt.Resource.invalidAddress(cmd);
		} else if (n > 0) {
			dst1 = dst.substring(0, n);
			dst2 = dst.substring(n + 1);
		}
		// Send the command to the appropriate destination
		errorResponse.setID(cmd.getID());
		try {
			return ((fb.rt.Resource)fbNamed(dst1)).transmitCommand(dst2, cmd);
		} catch (FBRManagementException e) {
			errorResponse.setReason(e.getMessage());
			return errorResponse;
		} catch (ClassCastException e) {
			// The named element exists but is not an fb.rt.Resource.
			errorResponse.setReason(FBRManagementException.INVALID_OBJECT.getMessage());
			return errorResponse;
		}
	}

	public static void main(String[] args) {
		// Libraries are installed before the constructor, which already loads the system
		// configuration.
		FBLibrary.setFileLibrary(new FBLibrary());
		FBLibrary.setZipLibrary(new ZipLibrary());
		SystemManager mgr = new SystemManager(args);
		mgr.frame.addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent e) {
				// This second listener ends the process when the window closes.
				System.exit(0);
			}
		});
		mgr.launch();
	}

}
