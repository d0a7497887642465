package fb.tools.graphics.editors;

import fb.tools.Algorithm;
import fb.tools.Declaration;
import fb.tools.LD;
import fb.tools.Rung;
import fb.tools.graphics.FBGraphPanel;
import fb.tools.graphics.dialogs.RungDialog;
import fb.tools.swing.ImageIconBank;

import java.awt.event.ActionEvent;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.JPopupMenu;
import javax.swing.TransferHandler;

/** An editor for the ladder diagram 
 */
public class LDEditor extends FBGraphEditor {
	final LD ld;
	
	public LDEditor(FBGraphPanel theCanvas, Algorithm theAlgorithm) {
		super(theCanvas, theAlgorithm);
		// Assigned only after the superclass constructor, whose calls to createTransferHandler and
		// stateChanged here do not use ld.
		this.ld = theAlgorithm.getLD();
	}
		
	/** Cannot drag rungs
	 */
	public boolean isDragEnabled() {return false;}
	
	/** @see FBGraphEditor#getListForMove(Declaration)
	 */
	public List<? extends Declaration> getListForMove(Declaration selectedDeclaration) {
		// Only declarations directly in the rung list can be moved; anything else gives null and
		// moveSelectedDeclaration does nothing.
		return ld.rungs.contains(selectedDeclaration) ? ld.rungs : null;
	}

	/**
	 * No connections allowed
	 */
	protected Declaration getPrototypeConnection(Declaration selectedDeclaration, int x, int y) {
		return null;
	}
	
	/** Simply invoke a modal dialog. Sends a 2003 event if an update occurred.
	 */
	public void edit(Declaration editedSpec) {
		// Assumes every declaration edited here is a Rung.
		RungDialog d = new RungDialog(canvas, "Edit LD Rung", (Rung) editedSpec);
		d.showCentered();
		if(d.wasUpdated()) {
			canvas.refresh(editedSpec);
			canvas.fireGraphEvent(editedSpec, 2003);
		}
	}
	
	/** Creates a JPopupMenu with copy and delete for a rung.
	 * @param editedSpec the clicked declaration
	 * @param x click x relative to canvas
	 * @param y click y */
	public void doPopup(Declaration editedSpec, int x, int y){
		JPopupMenu popup = new JPopupMenu();
		if (editedSpec instanceof Rung) {
			final Rung rung = (Rung) editedSpec;
			popup.add(new CopyAction(rung));
			popup.addSeparator();
			popup.add(new DeleteAction(rung) {
				protected void doDelete() {
					// Only removes the rung; DeleteAction does the refresh and fires 2005.
					ld.rungs.remove(rung);
				}
			});
			popup.show(canvas, x, y);
		}
	}
	
	/** Creates a JPopupMenu for things that can be done to the canvas as a whole.
	 * Notice that the popup items for canvas and items are handled differently.
	 * @param x click x relative to canvas
	 * @param y click y
	 */
	public void doCanvasPopup(int x, int y) {
		JPopupMenu popup = new JPopupMenu();
		if(getClip() instanceof Rung)  {
			popup.add(new AbstractAction("Paste", ImageIconBank.get("rung")) {
				public void actionPerformed(ActionEvent evt) {
					// Pastes a copy so the pasted rung is a separate instance from the clip, which
					// stays available for further pastes.
					addRung((Rung) getClip().copy());
				}
			});
			popup.addSeparator();
		}
		popup.add(new AbstractAction("Add Rung", ImageIconBank.get("rung")) {
			public void actionPerformed(ActionEvent e) {
				Rung rung = new Rung();
				// Placeholders prefill the dialog; the rung is added only if the dialog reports an
				// update.
				rung.setOutput("*Output*");
				rung.setExpression("*Expression*");
				addRung(rung);
			}
		});
		popup.addSeparator();
		canvas.addMenuItems(popup);
		popup.show(canvas, x, y);
	}
	
	/** Add a rung using a prefilled dialog */
	protected void addRung(final Rung rung) {
		RungDialog d = new RungDialog(canvas, "Add LD Rung", rung);
		d.showCentered();
		if(d.wasUpdated()) {
			// The rung enters the list only after the dialog reports an update; cancelling
			// discards it.
			ld.rungs.add(rung);
			canvas.refresh(rung);
			canvas.fireGraphEvent(rung, 2004);
		}
	}
	/**
	 * Drag and Drop disabled
	 * @return null
	 */
	protected TransferHandler createTransferHandler() {
		return null;
	}
}
