/*
 * Tests the SystemManager launcher and the device model of a system. Launching Demo creates the
 * local device in this JVM and reaches the remote one through RemoteDevice on port 61499. Other
 * tests check the error log for bad names, how devices get resources from their types, and the
 * messages of load errors. launch reads the manager's log from the text area in its frame.
 */
import static org.junit.Assert.*;

import fb.library.FBLibrary;
import fb.library.ZipLibrary;
import fb.rt.tools.SystemManager;
import fb.tools.Device;
import fb.tools.FBLineWriter;
import fb.tools.LibraryElement;
import fb.xml.XMLException;
import fb.xml.XMLWriter;

import java.awt.Frame;
import java.io.ByteArrayOutputStream;

import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import org.junit.BeforeClass;
import org.junit.Test;

/** Launching a system configuration, with a remote device, and the device model's rules. */
public class SystemTest {

	@BeforeClass
	public static void libraries() {
		// File and zip libraries are set once before all the tests.
		FBLibrary.setFileLibrary(new FBLibrary());
		FBLibrary.setZipLibrary(new ZipLibrary());
	}

	/** Runs the system manager and gives its log. */
	static String launch(String... args) {
		// The frame is found after main returns and is disposed before its text area is read; null
		// means no SystemManager frame was showing.
		SystemManager.main(args);
		for (Frame f : Frame.getFrames())
			if (f.isShowing() && f.getTitle().endsWith("SystemManager")) {
				f.dispose();
				JScrollPane pane = (JScrollPane) ((javax.swing.JFrame) f).getContentPane().getComponent(0);
				return ((JTextArea) pane.getViewport().getView()).getText();
			}
		return null;
	}

	@Test
	public void systemManagerLaunchesDemo() throws Exception {
		// Without a remote device listening, launching Demo logs a failure.
		assertTrue(launch("Demo").contains("Launch failed!"));
		ByteArrayOutputStream out = DeviceTest.startStandIn(61499);
		String log = launch("Demo.sys");
		// Each log line is a request followed by its response; IDs count up across the launch, 1
		// for the local device's CREATE and 6 for the remote resource.
		assertTrue(log, log.startsWith("Launching Demo...\n: <Request ID=\"1\" Action=\"CREATE\"><FB Name=\"Local\" Type=\"FRAME_DEVICE\"/></Request>: <Response ID=\"1\"/>\n"));
		assertTrue(log, log.contains("\nRemote: <Request ID=\"6\" Action=\"CREATE\"><FB Name=\"RES\" Type=\"DEMO_RES\"/></Request>Remote: <Response ID=\"6\"/>\n"));
		assertTrue(log, log.endsWith("Demo Launched!\nDisconnecting Remote Devices...\nDone.\n"));
		Frame local = null;
		for (Frame f : Frame.getFrames())
			if (f.isShowing() && f.getTitle().equals("Local"))
				local = f;
		// The local device's frame must get bounds 100, 100, 300, 200.
		assertEquals(new java.awt.Rectangle(100, 100, 300, 200), local.getBounds());
		local.dispose();
		String printed = DeviceTest.waitFor(out, "Connection closed");
		// On the remote side a parameter arrives as a WRITE with the value as Source, and a data
		// link as a CREATE of a Connection.
		assertTrue(printed, printed.contains("RES: <Request ID=\"8\" Action=\"WRITE\"><Connection Source=\"TRUE\" Destination=\"T1.EN\"/></Request>"));
		assertTrue(printed, printed.contains("RES: <Request ID=\"11\" Action=\"CREATE\"><Connection Source=\"T1.Q\" Destination=\"T2.EN\"/></Request>"));
		assertTrue(printed, printed.contains(": <Request ID=\"\" Action=\"START\"/>"));
	}

	@Test
	public void systemManagerLogsEachError() {
		// With no arguments the log starts with the missing name error.
		assertTrue(launch().startsWith("ERROR: Missing System Name\n"));
		assertEquals("ERROR: a/Demo is not a valid System name.\n", launch("a/Demo"));
		assertEquals("ERROR: Demo.xml is not a valid System file name.\n", launch("Demo.xml"));
		assertTrue(launch("Nope").startsWith("ERROR: Can't load Nope\nfb.xml.XMLException: Can't find Nope\n"));
		assertEquals("ERROR: TOGGLE is not a System configuration.\n", launch("TOGGLE"));
	}

	@Test
	public void devicesGetTheirTypesResources() throws Exception {
		fb.tools.System sys = (fb.tools.System) LibraryElement.get("Typed");
		Device a = sys.devices.get(0), b = sys.devices.get(1);
		assertEquals(1, a.getResources().size());
		// Device A's only resource is a dummy; B keeps R1 with its FB F and adds R2.
		assertTrue(a.isDummy(a.getResources().get(0)));
		assertEquals("R1", b.getResources().get(0).getName());
		assertEquals("F", b.getResources().get(0).getFBD().fbs.get(0).getName());
		assertEquals("R2", b.getResources().get(1).getName());
		FBLineWriter text = new FBLineWriter();
		sys.emit(text);
		// The text form gives each device's type and resources, with none for A.
		assertEquals("SYSTEM Typed\nDEVICE A : TEST_DEV\nEND_DEVICE\nDEVICE B : TEST_DEV\nRESOURCE R1 : DEMO_RES\nFBS\n"
				+ "F : TOGGLE (EN := TRUE);\nEND_FBS\nEND_RESOURCE\nRESOURCE R2 : DEMO_RES\nEND_RESOURCE\nEND_DEVICE\nEND_SYSTEM\n", text.toString());
		XMLWriter xml = new XMLWriter();
		a.emitXML(xml, "");
		// A device whose only resource is a dummy writes as an empty element closed with "/>".
		assertTrue(xml.toString().endsWith("\n<Device Name=\"A\" Type=\"TEST_DEV\"/>\n"));
	}

	@Test
	public void loadErrors() {
		// Each case pairs a library element with text its load error message must contain.
		String[][] cases = { { "Conflict", "TYPE CONFLICT IN RESOURCE R1:OTHER_RES vs.DEMO_RES IN TEST_DEV" },
				{ "Dup", "DUPLICATE NAME: X" }, { "DupDevice", "DUPLICATE NAME: A" }, { "Broken", "must be terminated" } };
		for (String[] c : cases)
			try {
				LibraryElement.get(c[0]);
				fail(c[0]);
			} catch (XMLException e) {
				assertTrue(e.getMessage(), e.getMessage().contains(c[1]));
			}
	}
}
