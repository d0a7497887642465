package fb.tools.graphics.editors;

import fb.tools.Declaration;
import fb.tools.Device;
import fb.tools.FB;
import fb.tools.Mapping;
import fb.tools.Resource;
import fb.tools.graphics.FBGraphPanel;
import fb.tools.swing.ImageIconBank;
import fb.tools.swing.dnd.ResourceTransferHandler2;

import java.awt.event.ActionEvent;
import java.util.Iterator;

import javax.swing.AbstractAction;
import javax.swing.JPopupMenu;

/** An editor for a Resource of a Device in a System.
Handles popups for the mappings to the Resource.
*/
public class ResourceEditor2 extends ResourceEditor1 {

	/** The device containing the Resource in the System being edited. */
	protected final Device device;

	/** Initializes canvas, resource, and substructures.
	 * @param theCanvas the enclosing graphics object
	* @param theResource the related Resource
	* @param theDevice the related Device
	*/
	public ResourceEditor2(FBGraphPanel theCanvas, Resource theResource, Device theDevice) {
		super(theCanvas, theResource);
		device = theDevice;
		// Replaces the handler installed by the FBGraphEditor constructor.
		theCanvas.setTransferHandler(new ResourceTransferHandler2(this));
	}

	public Device getDevice() {return device;}
	
	/** Creates a JPopupMenu for something that can be done to one FB or <code>Mapping</code>.
	 * Notice that the popup items for canvas and items are handled differently.
	 * @param x click x relative to canvas
	 * @param y click y
	 */
	public void doPopup(Declaration editedSpec, final int x, final int y) {
		// Anything other than a Mapping gets the ResourceEditor1 popup.
		if (! (editedSpec instanceof Mapping)) {
			super.doPopup(editedSpec, x, y);
		} else {
			JPopupMenu popup = new JPopupMenu();
			final Mapping mapping = (Mapping) editedSpec;
			popup.add(new AbstractAction(mapping.getSource(), ImageIconBank.get("toApplication")) {
				public void actionPerformed(ActionEvent e) {
					canvas.fireGraphEvent(mapping, 2009);
				}
			});
			popup.addSeparator();
			popup.add(new DeleteAction(editedSpec) {
				protected void doDelete() {
					// Assumes the canvas's library element is a System.
					fb.tools.System system = (fb.tools.System)canvas.getLibraryElement();		//The system
					system.mappings.remove(mapping);
				}
			});
			popup.show(canvas, x, y);
		}
	}
	
	/** Deletes the FB and removes the first System mapping whose destination is the deleted FB.
	 * @param fbElement the Function Block to be removed, must be contained in resource.
	 * @see ResourceEditor1#deleteFB(FB)
	 */
	protected void deleteFB(FB fbElement) {
		super.deleteFB(fbElement);
		//Set up the name used in the mapping
		String destination = device.getName()
			+ '.' + resource.getName()
			+ '.' + fbElement.getName();
		for(Iterator<Mapping> mappings = ((fb.tools.System)canvas.getLibraryElement()).mappings.iterator();
			mappings.hasNext();
		) {
			Mapping mapping = mappings.next();
			if(mapping.getDestination().equals(destination)) {
				// Removing through the iterator keeps the iteration valid; break removes only the
				// first match.
				mappings.remove();
				break;
			}
		}
	}

}
