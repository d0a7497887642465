import static org.junit.Assert.*;

import fb.tools.FB;
import fb.tools.FBNetwork;
import fb.tools.LibraryElement;
import fb.tools.Mapping;
import fb.tools.emit.FBHTMLEmitter;
import fb.tools.graphics.FBGCEP;
import fb.tools.graphics.FBGraphNode;
import fb.tools.graphics.FBGraphPanel;
import fb.tools.graphics.editors.ResourceEditor2;
import fb.tools.swing.dnd.ResourceTransferHandler2;
import fb.tools.swing.editor.FBEditor;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.datatransfer.StringSelection;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JTextField;
import javax.swing.TransferHandler.TransferSupport;
import javax.swing.tree.TreePath;

import org.junit.BeforeClass;
import org.junit.Test;

/** J1 and J6 to J9: the editor, its views and its graph editing, as FBDK2 joins them. */
public class EditorTest {

	/** The newest showing component of type that passes test, waited for. */
	static <T> T find(Class<T> type, Predicate<T> test) throws Exception {
		for (int i = 0; i < 100; i++) {
			EventQueue.invokeAndWait(() -> {});
			Window[] ws = Window.getWindows();
			for (int j = ws.length - 1; j >= 0; j--) {
				T found = ws[j].isShowing() ? find(ws[j], type, test) : null;
				if (found != null)
					return found;
			}
			Thread.sleep(50);
		}
		throw new AssertionError(type);
	}

	static <T> T find(Component c, Class<T> type, Predicate<T> test) {
		if (type.isInstance(c) && c.isShowing() && test.test(type.cast(c)))
			return type.cast(c);
		for (Component k : c instanceof Container ? ((Container) c).getComponents() : new Component[0]) {
			T found = find(k, type, test);
			if (found != null)
				return found;
		}
		return null;
	}

	static void press(String text) throws Exception {
		AbstractButton b = find(AbstractButton.class, x -> text.equals(x.getText()));
		EventQueue.invokeLater(b::doClick);
		EventQueue.invokeAndWait(() -> {});
	}

	static void mouse(Component c, int id, Point p, int clicks, int button) throws Exception {
		int mask = button == 3 ? InputEvent.BUTTON3_DOWN_MASK : InputEvent.BUTTON1_DOWN_MASK;
		EventQueue.invokeLater(() -> c.dispatchEvent(new MouseEvent(c, id, 0, mask, p.x, p.y, clicks, false, button)));
		EventQueue.invokeAndWait(() -> {});
	}

	static Point center(FBGraphPanel canvas, String decl) {
		for (FBGraphNode n : canvas.nodes)
			if (n.decl.toString().equals(decl))
				return new Point(n.x + 4, n.y + 4);
		return null;
	}

	private static FBDK2 launcher;

	@BeforeClass
	public static void launcher() {
		launcher = new FBDK2();
	}

	@Test
	public void launcherOpensAnElementOrShowsWhyNot() throws Exception {
		launcher.setVisible(true);
		JTextField name = find(JTextField.class, x -> true);
		name.setText("Nope");
		press("Open");
		press("OK");
		name.setText("Demo");
		press("Open");
		assertTrue(find(Frame.class, f -> f.getTitle().equals("Demo")) instanceof FBEditor);
	}

	@Test
	public void interfaceViewShowsTheTypeAndItsInternalVariables() throws Exception {
		FBEditor toggle = new FBEditor(LibraryElement.get("TOGGLE"));
		assertEquals(2, toggle.canvas.nodes.size());
		assertEquals(1, toggle.canvas.edges.size());
		Rectangle type = toggle.canvas.nodes.get(0), vars = toggle.canvas.nodes.get(1);
		assertEquals(type.y + type.height + 5, vars.y);
		assertEquals(1, new FBEditor(LibraryElement.get("FRAME_DEVICE")).canvas.nodes.size());
	}

	@Test
	public void saveExportAndHelp() throws Exception {
		File xml = new File("src/TOGGLE.fbt"), html = new File("src/TOGGLE.html");
		String before = Files.readString(xml.toPath());
		FBEditor toggle = new FBEditor(LibraryElement.get("TOGGLE"));
		toggle.setVisible(true);
		try {
			press("File");
			press("Save");
			assertEquals(before, Files.readString(xml.toPath()));
			press("File");
			press("Save HTML");
			assertTrue(Files.readString(html.toPath()).contains("CODE=\"TesterApplet\""));
		} finally {
			Files.writeString(xml.toPath(), before);
			html.delete();
		}
		press("Help");
		press("Help");
		press("OK");
		String page = new FBHTMLEmitter(new Dimension(200, 100), -1, -1, new Rectangle()).emit(LibraryElement.get("Frames"));
		assertTrue(page, page.contains("CODE=\"SystemApplet\"\nHEIGHT=\"60\" WIDTH=\"270\">"));
	}

	@Test
	public void resourceEditing() throws Exception {
		FBEditor demo = new FBEditor(LibraryElement.get("Demo"));
		demo.setVisible(true);
		Object root = demo.tree.getModel().getRoot(), remote = demo.tree.getModel().getChild(root, 2);
		TreePath res = new TreePath(new Object[] { root, remote, demo.tree.getModel().getChild(remote, 0) });
		demo.tree.setSelectionPath(res);
		ResourceEditor2 editor = (ResourceEditor2) demo.graphEditor;
		FBGraphPanel canvas = demo.canvas;
		FBNetwork fbd = editor.resource.getFBD();
		FB t1 = fbd.fbs.get(0), t2 = fbd.fbs.get(1);
		Point p = center(canvas, "T1");
		mouse(canvas, MouseEvent.MOUSE_PRESSED, p, 1, 1);
		mouse(canvas, MouseEvent.MOUSE_DRAGGED, new Point(p.x - 1000, p.y + 5), 1, 1);
		mouse(canvas, MouseEvent.MOUSE_RELEASED, new Point(p.x - 1000, p.y + 5), 1, 1);
		assertEquals(4, center(canvas, "EN").x);
		assertEquals(String.valueOf(canvas.nodes.get(0).x * 100f / (canvas.getFontMetrics(canvas.getFont()).getHeight() + 4)), t1.getAttribute("x"));
		editor.doRosetteMove(4);
		assertSame(t1, fbd.fbs.get(0));
		editor.doRosetteMove(5);
		assertSame(t1, fbd.fbs.get(1));
		editor.doRosetteMove(5);
		assertSame(t1, fbd.fbs.get(1));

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

		FBGraphNode n2 = (FBGraphNode) canvas.elementAt(center(canvas, "T2").x, center(canvas, "T2").y);
		Point cnf = n2.port("CNF", true);
		canvas.selectGraphElement(n2);
		editor.startConnect(cnf.x - 2, cnf.y);
		assertTrue(canvas.nodes.lastElement() instanceof FBGCEP);
		editor.dragSelectedElements(10000, 0);
		assertFalse(editor.endConnect());
		Point req1 = ((FBGraphNode) canvas.elementAt(center(canvas, "T1").x, center(canvas, "T1").y)).port("REQ", false);
		canvas.selectGraphElement(n2 = (FBGraphNode) canvas.elementAt(center(canvas, "T2").x, center(canvas, "T2").y));
		editor.startConnect(cnf.x - 2, cnf.y);
		editor.dragSelectedElements(req1.x + 2 - cnf.x, req1.y - cnf.y);
		assertTrue(editor.endConnect());
		assertEquals("T2.REQ", fbd.eventConnections.get(0).getDestination());
		assertEquals("T1.REQ", fbd.eventConnections.get(1).getDestination());

		TransferSupport drop = new TransferSupport(canvas, new StringSelection("APP.T3"));
		assertTrue(new ResourceTransferHandler2(editor).importData(drop));
		assertFalse(new ResourceTransferHandler2(editor).importData(drop));
		Mapping m3 = ((fb.tools.System) demo.element).mappings.get(2);
		assertEquals("Remote.RES.T3", m3.getDestination());
		mouse(canvas, MouseEvent.MOUSE_PRESSED, center(canvas, "T3"), 1, 3);
		press("Delete");
		press("Yes");
		assertFalse(((fb.tools.System) demo.element).mappings.contains(m3));
		assertNull(fbd.fbs.elementNamed("T3"));

		mouse(canvas, MouseEvent.MOUSE_PRESSED, center(canvas, "Mapping"), 1, 3);
		press("APP.T1");
		assertEquals("APP", demo.tree.getSelectionPath().getLastPathComponent().toString());
		assertEquals("T1", demo.canvas.getSelectedDeclaration().toString());
		demo.tree.setSelectionPath(res);
		mouse(demo.canvas, MouseEvent.MOUSE_PRESSED, center(demo.canvas, "T2"), 2, 1);
		assertTrue(find(Frame.class, f -> f.getTitle().equals("TOGGLE")) instanceof FBEditor);
	}
}
