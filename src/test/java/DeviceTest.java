/*
 * Tests starting a device through fb.rt.Device.main, which shows either a frame or an error
 * dialog, and the RMT_PRXY proxy that sends management requests over a socket to a RemoteDevice
 * listening on a local port. Dialogs are caught by polling the open windows while main runs on
 * another thread. The remote device's printout is caught by redirecting System.out into a buffer
 * and polling it for marker text. The proxy tests check the exact requests sent and the NOT_READY
 * reason when a peer accepts the connection but never replies.
 */
import static org.junit.Assert.*;

import fb.datatype.ANY;
import fb.rt.FBRManagementException;
import fb.rt.tools.RMT_PRXY;
import fb.xml.mgt.FBMFB;
import fb.xml.mgt.FBMRequest;

import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.Window;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.net.ServerSocket;

import javax.swing.JDialog;
import javax.swing.JOptionPane;

import org.junit.Test;

/** Starting a device from the command line, and the remote proxy against the stand-in device. */
public class DeviceTest {

	/** Waits for the dialog that main shows, and gives its title and message. */
	static String dialogOf(Runnable main) throws Exception {
		// main runs on its own thread because a modal dialog would block the caller until it is
		// dismissed.
		Thread t = new Thread(main);
		t.start();
		// Polls up to 100 times at 100 ms, about 10 s, and returns null if no dialog shows.
		for (int i = 0; i < 100; i++) {
			for (Window w : Window.getWindows())
				if (w instanceof JDialog && w.isShowing()) {
					JDialog d = (JDialog) w;
					// Relies on the dialog's first content component being the JOptionPane, as it
					// is for dialogs that JOptionPane builds.
					JOptionPane p = (JOptionPane) d.getContentPane().getComponent(0);
					String s = d.getTitle() + ": " + p.getMessage();
					d.dispose();
					// Disposing the dialog lets main go on; join waits up to 5 s for that thread
					// to end.
					t.join(5000);
					return s;
				}
			Thread.sleep(100);
		}
		return null;
	}

	@Test
	public void deviceMainShowsFrameOrErrorDialog() throws Exception {
		// Bounds [100,100,300,200] must give x 100, y 100, width 300 and height 200 to the frame
		// titled with the device name.
		fb.rt.Device.main(new String[] { "DEV", "FRAME_DEVICE", "BOUNDS", "[100,100,300,200]" });
		Frame frame = null;
		for (Frame f : Frame.getFrames())
			if (f.getTitle().equals("DEV") && f.isShowing())
				frame = f;
		assertEquals(new Rectangle(100, 100, 300, 200), frame.getBounds());
		frame.dispose();
		// Each case pairs with the message at the same index in expected; only the start is
		// compared, so messages may carry more text.
		String[][] cases = { {}, { "D", "NOPE" }, { "D", "BOOL" }, { "D", "FRAME_DEVICE", "BOUNDS" },
				{ "D", "FRAME_DEVICE", "BOUNDS", "[1,x]" }, { "D", "FRAME_DEVICE", "SIZE", "1" }, { "1D", "FRAME_DEVICE" } };
		String[] expected = { "Device creation failed!: Must have", "Device creation failed!: Unknown type: NOPE",
				"Device creation failed!: BOOL is not a Device Type", "Missing parameter value!: Missing value for parameter BOUNDS",
				"Bad parameter value!: [1,x] is not a valid value for BOUNDS",
				"No such parameter!: SIZE is not a valid parameter of FRAME_DEVICE", "Device initialization failed!: 1D" };
		for (int i = 0; i < cases.length; i++) {
			String[] args = cases[i];
			assertTrue(dialogOf(() -> fb.rt.Device.main(args)).startsWith(expected[i]));
		}
	}

	static String waitFor(ByteArrayOutputStream out, String text) throws InterruptedException {
		// Waits at most 50 times 100 ms, about 5 s, and returns the buffer whatever it holds, so
		// callers assert on the text themselves.
		for (int i = 0; i < 50 && !out.toString().contains(text); i++)
			Thread.sleep(100);
		return out.toString();
	}

	/** Starts the stand-in remote device on port; what it prints, and all of this JVM's output after, goes to the buffer given. */
	static ByteArrayOutputStream startStandIn(int port) throws InterruptedException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		System.setOut(new PrintStream(out, true));
		Thread standIn = new Thread(() -> {
			try {
				RemoteDevice.main(new String[] { String.valueOf(port) });
			} catch (Exception e) {
				// the test fails on what was not printed
			}
		});
		// A daemon thread, so the listening device does not keep the JVM alive after the tests.
		standIn.setDaemon(true);
		standIn.start();
		waitFor(out, "listening");
		return out;
	}

	@Test
	public void remoteProxyDrivesTheStandIn() throws Exception {
		int port;
		// Opening and closing a ServerSocket on port 0 picks a free port for the remote device to
		// take.
		try (ServerSocket s = new ServerSocket(0)) {
			port = s.getLocalPort();
		}
		ByteArrayOutputStream out = startStandIn(port);
		RMT_PRXY prxy = (RMT_PRXY) ANY.createVar("RMT_PRXY");
		prxy.connectParameter("MGR_ID", "\"localhost:" + port + "\"");
		prxy.connectParameter("WAIT", "t#1s");
		assertEquals("", prxy.MGR.connect().getReason());
		// Sent at once, so the remote device must print it as request ID 1, a WRITE with Source 3
		// and Destination COUNT.
		prxy.connectParameter("COUNT", "3");
		try {
			// A dotted name is refused with the shared NO_SUCH_OBJECT instance, which is why
			// assertSame is used.
			prxy.connectParameter("A.B", "1");
			fail();
		} catch (FBRManagementException e) {
			assertSame(FBRManagementException.NO_SUCH_OBJECT, e);
		}
		assertEquals("", prxy.transmitCommand("RES", new FBMRequest("7", "CREATE", new FBMFB("F", "E_CYCLE"))).getReason());
		prxy.start();
		prxy.stop();
		String printed = waitFor(out, "Connection closed");
		assertTrue(printed, printed.contains(": <Request ID=\"1\" Action=\"WRITE\"><Connection Source=\"3\" Destination=\"COUNT\"/></Request>"));
		assertTrue(printed, printed.contains("RES: <Request ID=\"7\" Action=\"CREATE\"><FB Name=\"F\" Type=\"E_CYCLE\"/></Request>"));
		// The START request with an empty ID must come right before the connection closes, so stop
		// closes the link only after start was sent.
		assertTrue(printed, printed.contains(": <Request ID=\"\" Action=\"START\"/>\nConnection closed"));
	}

	@Test
	public void remoteProxyWithoutReply() throws Exception {
		RMT_PRXY prxy = new RMT_PRXY();
		FBMRequest start = new FBMRequest("1", "START", null);
		// This socket accepts connections but never reads or answers, so each request waits out
		// the 300 ms WAIT.
		try (ServerSocket silent = new ServerSocket(0)) {
			prxy.connectParameter("MGR_ID", "localhost:" + silent.getLocalPort());
			prxy.connectParameter("WAIT", "t#300ms");
			assertEquals("", prxy.MGR.connect().getReason());
			// A reply that never comes gives reason NOT_READY; a parameter write reports the same
			// reason by throwing an FBRManagementException.
			assertEquals("NOT_READY", prxy.transmitCommand("", start).getReason());
			try {
				prxy.connectParameter("COUNT", "1");
				fail();
			} catch (FBRManagementException e) {
				assertEquals("NOT_READY", e.getMessage());
			}
		}
	}
}
