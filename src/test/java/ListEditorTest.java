/*
 * Tests the ladder diagram and service sequence editors of one FBEditor opened on TOGGLE. Each
 * view is chosen by its tree row and driven by right-click menus, double-click dialogs and rosette
 * moves. Both tests share the editor and the in-memory TOGGLE type, and each assert follows the
 * rung or transaction count step by step.
 */
import static org.junit.Assert.*;

import fb.tools.FBType;
import fb.tools.LD;
import fb.tools.LibraryElement;
import fb.tools.ServiceSequence;
import fb.tools.graphics.FBGraphNode;
import fb.tools.graphics.FBGraphPanel;
import fb.tools.graphics.editors.FBGraphEditor;
import fb.tools.swing.editor.FBEditor;

import java.awt.Point;
import java.awt.event.MouseEvent;

import org.junit.BeforeClass;
import org.junit.Test;

/** The LD and service sequence editors, as FBEditor joins them. */
public class ListEditorTest extends Gestures {
	static FBEditor toggle;
	static FBType type;

	@BeforeClass
	public static void open() throws Exception {
		new FBDK2();
		type = (FBType) LibraryElement.get("TOGGLE");
		toggle = new FBEditor(type);
		toggle.setVisible(true);
	}

	/** Right-clicks (or double-clicks) line i, or the empty canvas when i is -1. */
	static void click(int i, int clicks, int button) throws Exception {
		FBGraphPanel canvas = toggle.canvas;
		FBGraphNode n = i < 0 ? null : canvas.nodes.get(i);
		// Line i is hit 2 pixels inside its node; -1 hits 5 pixels inside the canvas's lower right
		// corner, where no line is expected.
		mouse(canvas, MouseEvent.MOUSE_PRESSED, n == null ? new Point(canvas.getWidth() - 5, canvas.getHeight() - 5) : new Point(n.x + 2, n.y + 2), clicks, button);
	}

	@Test
	public void ladderDiagramEditing() throws Exception {
		toggle.tree.setSelectionRow(1);
		LD ld = type.algorithms.get(0).getLD();
		// Cancel leaves the two rungs; after OK a third rung has the default output *Output*.
		click(-1, 1, 3);
		press("Add Rung");
		press("Cancel");
		assertEquals(2, ld.rungs.size());
		click(-1, 1, 3);
		press("Add Rung");
		press("OK");
		assertEquals("*Output*", ld.rungs.get(2).getAttribute("Output"));
		// Copy of rung 0 and Paste add a fourth rung with the same expression, as a new object.
		click(0, 1, 3);
		press("Copy");
		click(-1, 1, 3);
		press("Paste");
		press("OK");
		assertEquals("EN AND NOT Q", ld.rungs.get(3).getAttribute("Expression"));
		assertNotSame(ld.rungs.get(0), ld.rungs.get(3));
		// A double-click opens the rung dialog, whose field holding M is changed to X.
		click(3, 2, 1);
		find(javax.swing.JTextField.class, f -> f.getText().equals("M")).setText("X");
		press("OK");
		assertEquals("X", ld.rungs.get(3).getAttribute("Output"));
		// Deleting rung 2 after confirming leaves three rungs.
		click(2, 1, 3);
		press("Delete");
		press("Yes");
		assertEquals(3, ld.rungs.size());
		Object first = ld.rungs.get(0);
		click(0, 1, 1);
		// Move 4 leaves the selected first rung at index 0 and move 5 puts it at index 1; the
		// title ending in * marks the unsaved change.
		toggle.graphEditor.doRosetteMove(4);
		assertSame(first, ld.rungs.get(0));
		toggle.graphEditor.doRosetteMove(5);
		assertSame(first, ld.rungs.get(1));
		assertTrue(toggle.getTitle().endsWith("*"));
	}

	@Test
	public void serviceSequenceEditing() throws Exception {
		toggle.tree.setSelectionRow(2);
		ServiceSequence s = type.service.sequences.get(0);
		FBGraphEditor editor = toggle.graphEditor;
		click(-1, 1, 3);
		press("Add Transaction");
		press("OK");
		assertEquals("Input", s.transactions.get(1).getInput().getAttribute("Event"));
		click(2, 1, 3);
		assertNull(find(toggle, javax.swing.AbstractButton.class, b -> b.getText().equals("Add Input Primitive")));
		press("Add Output Primitive");
		press("OK");
		assertEquals(1, s.transactions.get(1).outputs.size());
		click(2, 1, 1);
		// Move 4 brings the clicked transaction to index 0, so the one with input event Input is
		// first.
		editor.doRosetteMove(4);
		assertEquals("Input", s.transactions.get(0).getInput().getAttribute("Event"));
		click(0, 1, 3);
		press("Delete");
		press("Yes");
		assertEquals(2, s.transactions.size());
		// Cancel on Add Input Primitive changes nothing, so the next Delete takes the count from
		// two to one.
		click(0, 1, 3);
		press("Add Input Primitive");
		press("Cancel");
		click(0, 1, 3);
		press("Delete");
		press("Yes");
		assertEquals(1, s.transactions.size());
		click(1, 2, 1);
		find(javax.swing.JTextField.class, f -> f.getText().equals("CNF")).setText("DONE");
		press("OK");
		assertEquals("DONE", s.transactions.get(0).outputs.get(0).getAttribute("Event"));
	}
}
