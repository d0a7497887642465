package fb.rt;

import fb.datatype.ANY;
import fb.datatype.FBDataTypeException;
import fb.library.FBLibrary;
import fb.library.WebLibrary;
import fb.library.ZipLibrary;
import fb.rt.net.LocalGroupsManager;

import java.net.MalformedURLException;
import java.net.URL;

import javax.swing.JOptionPane;

public abstract class Device extends Resource {
	
	/**
	 * Run-time superclass for communication modules. These may be 
	 * wrappers for physical HW devices or ports that may manage multiple channels 
	 * concurrently. 
	 */
	
			
	/**
	 * The LocalGroupsManager attached to this device, if any.
	 */
	private LocalGroupsManager localGroupsManager;
	
	/* Error message */
	public final static String CREATION_FAILED = "Device creation failed!"; 
	
	/**
	 * Protected Constructor: instances are created via ANY.createVar().
	 */
	protected Device() {
		localGroupsManager = null;
	}
	
	
	/**
	 * A Device returns itself as its own device.
	 */
	public Device getDevice() {
		return this;
	}
	
	/**
	 * Getter for reference to the Local Group Manager, if it exists.
	 * @return  A reference to the Local Group Manager
	 */
	public LocalGroupsManager getLocalGroupsManager() {
		return localGroupsManager;
	}
	
	/**
	 * Setter for Local Group Manager.
	 * @param lgMgr - The Local Groups Manager 
	 */
	public void setLocalGroupsManager (LocalGroupsManager lgMgr) {
		localGroupsManager = lgMgr;
	}

	/**
	 * main: creates, parameterizes, initializes and starts a device.
	 * @param args : args[0] = device name, args[1] = Device Type, args[2..n] = alternating parameter names and values
	 */
	public static final void main (String[] args) {
		// Set up the file, zip and web libraries
		FBLibrary.setFileLibrary(new FBLibrary());
		FBLibrary.setZipLibrary(new ZipLibrary());
		try {
			FBLibrary.setWebLibrary(new WebLibrary(new URL("http://www.fblibrary.example/src/")));
		}
		catch (MalformedURLException ue) {
			// If the URL cannot be parsed, the web library is set to null.
			FBLibrary.setWebLibrary(null);
		}
		
		Device dev = null;
		int ix;
		int ac = args.length;
		String nextParm = "???";
		String nextValue = "???";
	
		// A name and a type are both required, since args[1] is read next.
		if (ac < 2) {
			// Error -- must have at least name and type
			JOptionPane.showMessageDialog(null, "Must have at least device name and type as arguments.",
					CREATION_FAILED, JOptionPane.ERROR_MESSAGE);
			return;
		}
		
		// 1st see if legal device datatype
		try{
			dev = (Device)ANY.createVar(args[1]);
		}
		catch (FBDataTypeException ee){
			JOptionPane.showMessageDialog(null, ee.getMessage(), CREATION_FAILED, JOptionPane.ERROR_MESSAGE);
			return;
		}
		catch (ClassCastException ce) {
			// The type name was accepted, but the created value is not a Device.
			JOptionPane.showMessageDialog(null, args[1]+" is not a Device Type", CREATION_FAILED, JOptionPane.ERROR_MESSAGE);
			return;
		}
		
		// Then initialize the parameters if necessary
		if ((ix = (ac/2)*2) != ac) {
			// Error -- parm/value mismatch
			JOptionPane.showMessageDialog(null, "Missing value for parameter "+ args[ac-1], "Missing parameter value!",
					JOptionPane.ERROR_MESSAGE);
			return;

		}
		
		// ac is even at this point, so args[ix+1] always exists; the name/value pairs start after
		// the name and type.
		ix = 2;
		while (ix < ac) {
			try{
				nextParm = args[ix];
				// Both are stored before the call so the error dialogs below name the pair that
				// failed.
				nextValue = args[ix+1];
				dev.ivNamed(nextParm).initialize(nextValue);
				ix += 2;
			}
			catch (FBDataTypeException iE) {
				JOptionPane.showMessageDialog(null, nextValue + " is not a valid value for "+nextParm, 
						"Bad parameter value!", JOptionPane.ERROR_MESSAGE);
				return;
			}
			catch (FBRManagementException mE) {
				JOptionPane.showMessageDialog(null, nextParm+" is not a valid parameter of "+args[1], "No such parameter!",
						JOptionPane.ERROR_MESSAGE);
				return;
			}
		}
		
		try {
			// This runs only after every parameter value is set, and the device is started only if
			// it succeeds.
			dev.initialize(args[0], dev);
		}
		catch (FBRManagementException ime) {
			JOptionPane.showMessageDialog(null, ime.getMessage(), "Device initialization failed!",
					JOptionPane.ERROR_MESSAGE);
			return;
		}

		// Finally, start the device
		dev.start();
	}
	


	
	
}
