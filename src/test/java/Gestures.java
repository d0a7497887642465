/*
 * Helpers that drive Swing from the test thread. find searches the showing windows newest first,
 * going depth first through their components, and retries until one matches. press and mouse queue
 * a click or a mouse event on the event thread and then wait for the queue to drain. center gives
 * a point just inside a graph node found by its declaration text.
 */
import fb.tools.graphics.FBGraphNode;
import fb.tools.graphics.FBGraphPanel;

import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.util.function.Predicate;

import javax.swing.AbstractButton;

/** The GUI tests' gestures: find a component, press a button, use the mouse. */
abstract class Gestures {
	/** The newest showing component of type that passes test, waited for. */
	static <T> T find(Class<T> type, Predicate<T> test) throws Exception {
		for (int i = 0; i < 100; i++) {
			// An empty invokeAndWait flushes pending events, so windows opened by earlier steps
			// are showing before the search.
			EventQueue.invokeAndWait(() -> {});
			Window[] ws = Window.getWindows();
			// Going from the end prefers the newest window, so a fresh dialog wins over the frame
			// behind it.
			for (int j = ws.length - 1; j >= 0; j--) {
				T found = ws[j].isShowing() ? find(ws[j], type, test) : null;
				if (found != null)
					return found;
			}
			Thread.sleep(50);
		}
		// After 100 tries, about 5 s, fails with the type as the message.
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
		// invokeLater, not invokeAndWait, so a modal dialog opened by the click does not block the
		// test; the empty invokeAndWait then lets the click run.
		EventQueue.invokeLater(b::doClick);
		EventQueue.invokeAndWait(() -> {});
	}

	static void mouse(Component c, int id, Point p, int clicks, int button) throws Exception {
		// Button 3 gets the right-button mask; any other button gets the left one.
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
}
