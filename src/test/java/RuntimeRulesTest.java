/*
 * Tests the runtime rules that devices rest on: which names ANY.createVar accepts, TIME and ARRAY
 * literals, the reasons FBManager.executeRequest gives for CREATE, WRITE, DELETE and START, and
 * how transmitCommand routes by address. Managers are driven with FBMRequest objects, so each
 * reason is the string a remote manager would send back.
 */
import static org.junit.Assert.*;

import fb.datatype.ANY;
import fb.datatype.ARRAY;
import fb.datatype.FBDataTypeException;
import fb.datatype.TIME;
import fb.datatype.UINT;
import fb.rt.FBManager;
import fb.rt.FRAME_DEVICE;
import fb.rt.tools.DM_CLT;
import fb.xml.mgt.FBMConnection;
import fb.xml.mgt.FBMElement;
import fb.xml.mgt.FBMFB;
import fb.xml.mgt.FBMParameter;
import fb.xml.mgt.FBMRequest;

import org.junit.Test;

/** The rules that starting devices and driving them rest on. */
public class RuntimeRulesTest {

	/**
	 * With a null type, text is the type name; otherwise text is parsed into a new value of type.
	 * Getting through without an FBDataTypeException fails with the text.
	 */
	static void assertRefused(String type, String text) {
		try {
			if (type == null)
				ANY.createVar(text);
			else
				ANY.createVar(type).initialize(text);
			fail(text);
		} catch (FBDataTypeException e) {
			// refused
		}
	}

	@Test
	public void createVarRefusesClassesThatAreNoValue() throws Exception {
		assertRefused(null, "FBManager");
	}

	@Test
	public void timeLiterals() throws Exception {
		// 1 minute 30 seconds is 90 s, and 90000000 means TIME counts microseconds.
		assertEquals(90000000L, new TIME("TIME#1m_30s").value);
		assertRefused("TIME", "t#2sx");
		assertRefused("TIME", "t#");
	}

	@Test
	public void arrayFillsItsElementsInPlace() throws Exception {
		ARRAY a = new ARRAY(new UINT(), 4);
		ANY first = a.value[0];
		// Parsing overwrites the existing element objects, so element 0 stays the same instance;
		// copy makes new elements with the same values.
		a.initialize("[10, 20,100,50]");
		assertSame(first, a.value[0]);
		assertEquals(50, ((UINT) a.value[3]).value);
		ARRAY b = (ARRAY) a.copy();
		assertNotSame(first, b.value[0]);
		assertEquals(10, ((UINT) b.value[0]).value);
		// Refused: five values for four slots, missing brackets, and a negative value for UINT.
		for (String bad : new String[] { "[1,2,3,4,5]", "10,20", "[1,-2]" })
			try {
				a.initialize(bad);
				fail(bad);
			} catch (FBDataTypeException e) {
				// refused
			}
	}

	static String run(FBManager mgr, String action, FBMElement obj) throws Exception {
		return mgr.executeRequest(new FBMRequest("1", action, obj)).getReason();
	}

	@Test
	public void executeRequestCreatesWritesConnectsStarts() throws Exception {
		FBManager mgr = new FBManager(null);
		assertEquals("", run(mgr, "CREATE", new FBMFB("DEV", "FRAME_DEVICE")));
		// A second CREATE of DEV gives INVALID_OPERATION; an unknown type and the data type BOOL
		// both give UNSUPPORTED_TYPE.
		assertEquals("INVALID_OPERATION", run(mgr, "CREATE", new FBMFB("DEV", "FRAME_DEVICE")));
		assertEquals("UNSUPPORTED_TYPE", run(mgr, "CREATE", new FBMFB("X", "NOPE")));
		assertEquals("UNSUPPORTED_TYPE", run(mgr, "CREATE", new FBMFB("X", "BOOL")));
		FRAME_DEVICE dev = (FRAME_DEVICE) mgr.fbNamed("DEV");
		ARRAY before = dev.BOUNDS;
		// FBMParameter puts the value in Source, so this WRITE sets DEV.BOUNDS, replacing the
		// array object rather than filling it in place.
		assertEquals("", run(mgr, "WRITE", new FBMParameter("DEV.BOUNDS", "[1,2,3,4]")));
		assertNotSame(before, dev.BOUNDS);
		assertEquals(4, ((UINT) dev.BOUNDS.value[3]).value);
		assertEquals("NO_SUCH_OBJECT", run(mgr, "WRITE", new FBMParameter("DEV.SIZE", "1")));
		assertEquals("INVALID_OPERATION", run(mgr, "WRITE", new FBMParameter("DEV.BOUNDS", "[x]")));
		assertEquals("UNSUPPORTED_CMD", run(mgr, "DELETE", new FBMFB("DEV", "FRAME_DEVICE")));
		assertEquals("", run(mgr, "START", null));
		dev.stop();

		// The device's own manager holds the FBs created inside it.
		FBManager res = dev.getManager();
		assertEquals("", run(res, "CREATE", new FBMFB("A", "DM_CLT")));
		assertEquals("", run(res, "CREATE", new FBMFB("B", "DM_CLT")));
		DM_CLT a = (DM_CLT) res.fbNamed("A"), b = (DM_CLT) res.fbNamed("B");
		// Connecting output DST to input RESP makes both names share one variable object.
		assertEquals("", run(res, "CREATE", new FBMConnection("A.DST", "B.RESP")));
		assertSame(a.DST, b.RESP);
		// An input as source is refused with NO_SUCH_OBJECT.
		assertEquals("NO_SUCH_OBJECT", run(res, "CREATE", new FBMConnection("A.RESP", "B.RESP")));
		assertEquals("", run(res, "CREATE", new FBMConnection("A.QO", "B.QI")));
		assertEquals("", run(res, "CREATE", new FBMConnection("A.INITO", "B.INIT")));
		// Firing INITO with QO set must leave B's QO true through the QO to QI and INITO to INIT
		// links.
		a.QO.value = true;
		a.INITO.serviceEvent(a);
		assertTrue(b.QO.value);
		// BOUNDS is found as an input only.
		assertTrue(dev.ovNamedNoException("BOUNDS") == null && dev.ivNamed("BOUNDS") == dev.BOUNDS);
	}

	@Test
	public void commandsAreRoutedByAddress() throws Exception {
		FRAME_DEVICE dev = new FRAME_DEVICE();
		dev.initialize("DEV", dev);
		FBMRequest create = new FBMRequest("2", "CREATE", new FBMFB("E", "FRAME_DEVICE"));
		// An empty address goes to the device's manager, and E to the manager of the device E
		// created inside it.
		assertEquals("", dev.transmitCommand("", create).getReason());
		create.setObject(new FBMFB("M", "DM_CLT"));
		assertEquals("", dev.transmitCommand("E", create).getReason());
		assertTrue(((FRAME_DEVICE) dev.getManager().fbNamed("E")).getManager().fbNamed("M") instanceof DM_CLT);
		// Both E.M, one level deeper than E, and Q, which names no device, give INVALID_DST.
		assertEquals("<Response ID=\"2\" Reason=\"INVALID_DST\"/>", dev.transmitCommand("E.M", create).toXMLString());
		assertEquals("INVALID_DST", dev.transmitCommand("Q", create).getReason());
	}
}
