/*
 * Exercises the editor through the FBDK2 launcher: opening library elements by name, the node
 * layout of the interface view, and the File menu's Save, Save HTML and the Help dialog. GUI steps
 * go through the find and press helpers of Gestures, which wait for windows to show.
 */
import static org.junit.Assert.*;

import fb.tools.LibraryElement;
import fb.tools.emit.FBHTMLEmitter;
import fb.tools.swing.editor.FBEditor;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Rectangle;
import java.io.File;
import java.nio.file.Files;

import javax.swing.JTextField;

import org.junit.BeforeClass;
import org.junit.Test;

/** The editor, its views, Save, Save HTML and Help, as FBDK2 joins them. */
public class EditorTest extends Gestures {

	/**
	 * Created once before the tests and shared by them.
	 */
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
		// An unknown name brings up a dialog that OK dismisses before the valid name is tried.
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
		// The box of internal variables sits 5 pixels below the type box.
		assertEquals(type.y + type.height + 5, vars.y);
		assertEquals(1, new FBEditor(LibraryElement.get("FRAME_DEVICE")).canvas.nodes.size());
	}

	@Test
	public void saveExportAndHelp() throws Exception {
		for (String name : new String[] { "Demo", "TOGGLE" }) {
			File xml = new File("src/" + LibraryElement.get(name).fileName());
			String before = Files.readString(xml.toPath());
			new FBEditor(LibraryElement.get(name)).setVisible(true);
			try {
				// The file is emptied so that matching text after Save proves the editor wrote it;
				// finally restores it even when an assert fails.
				Files.writeString(xml.toPath(), "");
				press("File");
				press("Save");
				assertEquals(before, Files.readString(xml.toPath()));
			} finally {
				Files.writeString(xml.toPath(), before);
			}
		}
		File html = new File("src/TOGGLE.html");
		try {
			press("File");
			// Acts on the newest showing editor, the TOGGLE one opened last, so the page lands in
			// src/TOGGLE.html.
			press("Save HTML");
			assertTrue(Files.readString(html.toPath()).contains("CODE=\"TesterApplet\""));
		} finally {
			html.delete();
		}
		press("Help");
		press("Help");
		press("OK");
		// With -1 for both sizes, the page for Frames must still give the applet a width of 270
		// and a height of 60.
		String page = new FBHTMLEmitter(new Dimension(200, 100), -1, -1, new Rectangle()).emit(LibraryElement.get("Frames"));
		assertTrue(page, page.contains("CODE=\"SystemApplet\"\nHEIGHT=\"60\" WIDTH=\"270\">"));
	}
}
