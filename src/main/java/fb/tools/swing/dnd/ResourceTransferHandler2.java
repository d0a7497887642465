/*
 * Accepts plain-string drops on a ResourceEditor2. The string names an application FB as "APP.FB".
 * importData copies that FB into the editor's resource, adds a Mapping from the dropped name to
 * "device.resource.FB" to the system, and refreshes the canvas and notifies it.
 */
package fb.tools.swing.dnd;

import fb.tools.FB;
import fb.tools.Mapping;
import fb.tools.graphics.editors.ResourceEditor2;

import java.awt.Point;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;

import javax.swing.TransferHandler;

/** Maps an application FB, dropped as "APP.FB", into the resource of a ResourceEditor2. */
@SuppressWarnings("serial")
public class ResourceTransferHandler2 extends TransferHandler {
	private final ResourceEditor2 editor;

	public ResourceTransferHandler2(ResourceEditor2 editor) {
		this.editor = editor;
	}

	public boolean canImport(TransferSupport support) {
		return support.isDataFlavorSupported(DataFlavor.stringFlavor);
	}

	/** Copies the application FB into the resource at the drop point, and adds its Mapping. */
	public boolean importData(TransferSupport support) {
		try {
			String source = (String) support.getTransferable().getTransferData(DataFlavor.stringFlavor);
			// A string without a dot makes name[1] throw ArrayIndexOutOfBoundsException, and the
			// RuntimeException catch below turns that into false.
			String[] name = source.split("\\.");
			fb.tools.System system = (fb.tools.System) editor.canvas.getLibraryElement();
			FB fb = (FB) system.applications.elementNamed(name[0]).fbn.fbs.elementNamed(name[1]).copy();
			// Rejecting an FB whose name is already in the resource keeps FB names unique within
			// it.
			if (editor.resource.getFBD().fbs.elementNamed(fb.getName()) != null)
				return false;
			// A paste, as opposed to a drop, places the FB at 0,0.
			Point p = support.isDrop() ? support.getDropLocation().getDropPoint() : new Point();
			editor.setXY(fb, p.x, p.y);
			editor.resource.getFBD().fbs.add(fb);
			Mapping m = new Mapping();
			m.setAttribute("From", source);
			m.setAttribute("To", editor.getDevice().getName() + "." + editor.resource.getName() + "." + fb.getName());
			system.mappings.add(m);
			editor.canvas.refresh(fb);
			// Event 2004 makes FBEditor mark the element changed and redraw its text form.
			editor.canvas.fireGraphEvent(fb, 2004);
			return true;
		} catch (UnsupportedFlavorException | IOException | RuntimeException e) {
			return false;
		}
	}
}
