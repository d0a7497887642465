/*
 * Tests graph editing in the resource editor on the resource of the Demo system's remote device.
 * It drags nodes, uses rosette moves, edits and deletes a parameter, draws an event connection,
 * maps an application FB by a drop, deletes an FB with its mapping and connections, and follows a
 * mapping back to the application. It needs its own JVM because it changes Demo in memory, which
 * EditorTest saves. Points come from Gestures.center, and the connection steps run inside
 * invokeAndWait to call the editor directly on the event thread.
 */
import static org.junit.Assert.*;

import fb.tools.FB;
import fb.tools.FBNetwork;
import fb.tools.LibraryElement;
import fb.tools.Mapping;
import fb.tools.graphics.FBGraphNode;
import fb.tools.graphics.FBGraphPanel;
import fb.tools.graphics.editors.ResourceEditor2;
import fb.tools.swing.dnd.ResourceTransferHandler2;
import fb.tools.swing.editor.FBEditor;

import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.Point;
import java.awt.datatransfer.StringSelection;
import java.awt.event.MouseEvent;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JTextField;
import javax.swing.TransferHandler.TransferSupport;
import javax.swing.tree.TreePath;

import org.junit.Test;

/** The graph editing of the resource editor, in its own JVM as it changes the Demo that EditorTest saves. */
public class ResourceEditorTest extends Gestures {

	/**
	 * Rosette buttons are found by tooltip rather than text and clicked synchronously on the event
	 * thread.
	 */
	static void rosette(String tip) throws Exception {
		AbstractButton b = find(AbstractButton.class, x -> tip.equals(x.getToolTipText()));
		EventQueue.invokeAndWait(b::doClick);
	}

	/**
	 * Press, drag and release with the left button, one click each.
	 */
	static void drag(FBGraphPanel canvas, Point from, Point to) throws Exception {
		mouse(canvas, MouseEvent.MOUSE_PRESSED, from, 1, 1);
		mouse(canvas, MouseEvent.MOUSE_DRAGGED, to, 1, 1);
		mouse(canvas, MouseEvent.MOUSE_RELEASED, to, 1, 1);
	}

	@Test
	public void resourceEditing() throws Exception {
		new FBDK2();
		FBEditor demo = new FBEditor(LibraryElement.get("Demo"));
		List<Mapping> mappings = ((fb.tools.System) demo.element).mappings;
		// Child 2 of the tree root is taken as the remote device and its first child as the
		// resource that opens in the graph editor.
		Object root = demo.tree.getModel().getRoot(), remote = demo.tree.getModel().getChild(root, 2);
		TreePath res = new TreePath(new Object[] { root, remote, demo.tree.getModel().getChild(remote, 0) });
		EventQueue.invokeAndWait(() -> {
			demo.setVisible(true);
			demo.tree.setSelectionPath(res);
		});
		ResourceEditor2 editor = (ResourceEditor2) demo.graphEditor;
		FBGraphPanel canvas = demo.canvas;
		FBNetwork fbd = editor.resource.getFBD();
		FB t1 = fbd.fbs.get(0), t2 = fbd.fbs.get(1);
		Point p = center(canvas, "T1");
		// Dragging 1000 pixels left pulls the FB against the left edge, so its EN parameter node
		// sits at x 0 and center gives 4.
		drag(canvas, p, new Point(p.x - 1000, p.y + 5));
		assertEquals(4, center(canvas, "EN").x);
		// The stored x is pixel x times 100 over font height plus 4: pixel 20 with a 16-pixel font
		// gives "100.0".
		assertEquals(String.valueOf(canvas.nodes.get(0).x * 100f / (canvas.getFontMetrics(canvas.getFont()).getHeight() + 4)), t1.getAttribute("x"));
		p = center(canvas, "Mapping");
		drag(canvas, p, new Point(p.x + 20, p.y));
		// Dragging the Mapping node stores no position on the mapping.
		assertEquals("", mappings.get(0).getAttribute("x"));

		mouse(canvas, MouseEvent.MOUSE_PRESSED, center(canvas, "T2"), 1, 1);
		rosette("Right");
		assertNotEquals("1500", t2.getAttribute("x"));
		// Up in list makes T2 first; a second press at the top keeps it first.
		rosette("Up in list");
		assertSame(t2, fbd.fbs.get(0));
		rosette("Up in list");
		assertSame(t2, fbd.fbs.get(0));

		// Double-clicking EN opens its value dialog; "maybe" is refused, the second OK dismisses
		// the error, and FALSE is then accepted.
		mouse(canvas, MouseEvent.MOUSE_PRESSED, center(canvas, "EN"), 2, 1);
		JTextField value = find(JTextField.class, x -> x.getText().equals("TRUE"));
		value.setText("maybe");
		press("OK");
		press("OK");
		value.setText("FALSE");
		press("OK");
		assertEquals("FALSE", t1.parameters.get(0).getValue());
		mouse(canvas, MouseEvent.MOUSE_PRESSED, center(canvas, "EN"), 1, 3);
		press("Delete");
		press("Yes");
		assertTrue(t1.parameters.isEmpty());

		EventQueue.invokeAndWait(() -> {
			Point t = center(canvas, "T2");
			FBGraphNode n2 = (FBGraphNode) canvas.elementAt(t.x, t.y);
			Point cnf = n2.port("CNF", true);
			canvas.selectGraphElement(n2);
			// The drag starts 2 pixels left of CNF; moving 10000 pixels right ends on no port, so
			// endConnect returns false.
			editor.startConnect(cnf.x - 2, cnf.y);
			editor.dragSelectedElements(10000, 0);
			assertFalse(editor.endConnect());
			t = center(canvas, "T1");
			Point req1 = ((FBGraphNode) canvas.elementAt(t.x, t.y)).port("REQ", false);
			canvas.selectGraphElement(n2);
			editor.startConnect(cnf.x - 2, cnf.y);
			// The second drag ends 2 pixels right of T1's REQ input, which makes the event
			// connection.
			editor.dragSelectedElements(req1.x + 2 - cnf.x, req1.y - cnf.y);
			assertTrue(editor.endConnect());
			assertEquals("T1.REQ", fbd.eventConnections.get(1).getDestination());
			TransferSupport drop = new TransferSupport(canvas, new StringSelection("APP.T3"));
			assertTrue(new ResourceTransferHandler2(editor).importData(drop));
			// The drop maps APP.T3 to Remote.RES.T3; dropping it again is refused.
			assertFalse(new ResourceTransferHandler2(editor).importData(drop));
			assertEquals("Remote.RES.T3", mappings.get(2).getDestination());
		});
		Mapping m2 = mappings.get(1);
		// Deleting T2 removes its mapping and every connection in the network.
		mouse(canvas, MouseEvent.MOUSE_PRESSED, center(canvas, "T2"), 1, 3);
		press("Delete");
		press("Yes");
		assertFalse(mappings.contains(m2));
		assertNull(fbd.fbs.elementNamed("T2"));
		assertTrue(fbd.eventConnections.isEmpty() && fbd.dataConnections.isEmpty());

		mouse(canvas, MouseEvent.MOUSE_PRESSED, center(canvas, "Mapping"), 1, 3);
		// The Mapping node's menu entry APP.T1 selects that FB in the application.
		press("APP.T1");
		assertSame(((fb.tools.System) demo.element).applications.get(0).fbn.fbs.get(0), demo.canvas.getSelectedDeclaration());
		EventQueue.invokeAndWait(() -> demo.tree.setSelectionPath(res));
		// Double-clicking the mapped T3 opens an editor for its type, TOGGLE.
		mouse(demo.canvas, MouseEvent.MOUSE_PRESSED, center(demo.canvas, "T3"), 2, 1);
		assertTrue(find(Frame.class, f -> f.getTitle().equals("TOGGLE")) instanceof FBEditor);
	}
}
