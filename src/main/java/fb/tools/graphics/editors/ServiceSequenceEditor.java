/*
 * Edits a ServiceSequence as a graph of transactions, each with an optional input primitive and a
 * list of output primitives. The canvas popup adds a transaction seeded with an input primitive,
 * and a node popup adds input or output primitives to that node's transaction or deletes the node.
 * Moves reorder either the sequence's transactions, when an input is selected, or a single
 * transaction's outputs. Every handler casts viewedDeclaration to ServiceSequence, and new
 * primitives take the left interface of the stored service.
 */
package fb.tools.graphics.editors;

import fb.tools.Declaration;
import fb.tools.InputPrimitive;
import fb.tools.OutputPrimitive;
import fb.tools.Service;
import fb.tools.ServicePrimitive;
import fb.tools.ServiceSequence;
import fb.tools.ServiceTransaction;
import fb.tools.graphics.FBGraphPanel;
import fb.tools.graphics.dialogs.ServicePrimitiveDialog;
import fb.tools.swing.ImageIconBank;

import java.awt.event.ActionEvent;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.JPopupMenu;
import javax.swing.TransferHandler;

/**
 * The editor for ServiceSequence.
 */
@SuppressWarnings("serial")
public class ServiceSequenceEditor extends FBGraphEditor {
	
	/**
	 * Passed to every ServicePrimitiveDialog; its left interface is the starting interface of each
	 * primitive this editor creates.
	 */
	public final Service service;
	
	public ServiceSequenceEditor(FBGraphPanel theCanvas, ServiceSequence sequence, Service service) {
		super(theCanvas, sequence);
		this.service = service;
	}
	
	@Override
	public boolean isDragEnabled() {
		return false;
	}
	
	@Override
	public List<? extends Declaration> getListForMove(Declaration selectedDeclaration) {
		// Works with getDeclarationToMove: an input moves its whole transaction within the
		// sequence, while an output moves within the outputs of the transaction that holds it,
		// found by identity; anything else, or an output held by no transaction, gives null.
		List<ServiceTransaction> transactions = ((ServiceSequence)viewedDeclaration).transactions;
		if(selectedDeclaration instanceof InputPrimitive)
			return transactions;
		else if(selectedDeclaration instanceof OutputPrimitive) {
			for(ServiceTransaction transaction : transactions) {
				for(OutputPrimitive prim : transaction.outputs)
					if(prim == selectedDeclaration)
						return transaction.outputs;
			}
		}
		return null;
	}

	@Override
	public Declaration getDeclarationToMove(Declaration selectedDeclaration) {
		// An input primitive is mapped to the transaction that owns it, so the element moved
		// matches the transactions list returned by getListForMove.
		if(selectedDeclaration instanceof OutputPrimitive)
			return selectedDeclaration;
		else if(selectedDeclaration instanceof InputPrimitive) {
			for(ServiceTransaction transaction : ((ServiceSequence)viewedDeclaration).transactions)
				if(transaction.getInput() == selectedDeclaration)
					return transaction;
		}
		return null;
	}
	
	@Override
	public void doCanvasPopup(int x, int y) {
		JPopupMenu popup = new JPopupMenu();
		final ServiceSequence sequence = (ServiceSequence)viewedDeclaration;
		
		popup.add(new AbstractAction("Add Transaction", ImageIconBank.get("transact")) {
			public void actionPerformed(ActionEvent e) {
				// The primitive is built before the dialog opens and only gets wrapped in a new
				// transaction if the dialog is not cancelled; otherwise it is dropped.
				InputPrimitive primitive = new InputPrimitive();
				primitive.setInterface(service.getLeftInterface());
				primitive.setEvent("Input");
				ServicePrimitiveDialog d = new ServicePrimitiveDialog(canvas, "Add Transaction", primitive, service);
				d.showCentered();
				if(!d.wasCancelled()) {
					ServiceTransaction transaction = new ServiceTransaction();
					transaction.setInput(primitive);
					sequence.transactions.add(transaction);
					canvas.refresh(primitive);
					// Add actions fire 2004, while edit fires 2003 after an update.
					canvas.fireGraphEvent(primitive, 2004);
				}
			}
		});
		
		popup.addSeparator();
		canvas.addMenuItems(popup);
		popup.show(canvas, x, y);
	}

	@Override
	protected Declaration getPrototypeConnection(Declaration selectedDeclaration,
			int x, int y) {
		return null;
	}

	@Override
	public void edit(Declaration editedSpec) {
		ServicePrimitive primitive = (ServicePrimitive)editedSpec;
		ServicePrimitiveDialog d = new ServicePrimitiveDialog(canvas, "Edit " + primitive.elementName(), primitive, service);
		d.showCentered();
		// The dialog changes the primitive in place, so the canvas only needs a refresh and an
		// event when it reports an update.
		if(d.wasUpdated()) {
			canvas.refresh(primitive);
			canvas.fireGraphEvent(primitive, 2003);
		}
	}

	@Override
	public void doPopup(Declaration editedSpec, int x, int y) {
		if(editedSpec instanceof ServicePrimitive) {
			JPopupMenu popup = new JPopupMenu();
			final ServicePrimitive primitive = (ServicePrimitive)editedSpec;
			final ServiceTransaction transaction = getTransaction(primitive);
			final ServiceSequence sequence = (ServiceSequence)viewedDeclaration;
			// A transaction keeps its outputs when its input is deleted, so this entry appears
			// only for such input-less transactions.
			if(transaction.getInput() == null) {
				popup.add(new AbstractAction("Add Input Primitive", ImageIconBank.get("inprim")) {
					public void actionPerformed(ActionEvent e) {
						InputPrimitive inputPrimitive = new InputPrimitive();
						inputPrimitive.setInterface(service.getLeftInterface());
						inputPrimitive.setEvent("Input");
						ServicePrimitiveDialog d = new ServicePrimitiveDialog(canvas, "Add Input Primitive", inputPrimitive, service);
						d.showCentered();
						if(!d.wasCancelled()) {
							transaction.setInput(inputPrimitive);
							canvas.refresh(inputPrimitive);
							canvas.fireGraphEvent(inputPrimitive, 2004);
						}
					}
				});
			}
			popup.add(new AbstractAction("Add Output Primitive", ImageIconBank.get("outprim")) {
				public void actionPerformed(ActionEvent e) {
					OutputPrimitive outputPrimitive = new OutputPrimitive();
					outputPrimitive.setInterface(service.getLeftInterface());
					outputPrimitive.setEvent("Output");
					ServicePrimitiveDialog d = new ServicePrimitiveDialog(canvas, "Add Output Primitive", outputPrimitive, service);
					d.showCentered();
					if(!d.wasCancelled()) {
						transaction.outputs.add(outputPrimitive);
						canvas.refresh(outputPrimitive);
						canvas.fireGraphEvent(outputPrimitive, 2004);
					}
				}
			});
			popup.addSeparator();
			popup.add(new DeleteAction(editedSpec) {
				@Override
				protected void doDelete() {
					// Clearing the input slot rather than removing the transaction lets a
					// remaining output keep its place; the transaction leaves the sequence only
					// once isEmpty reports nothing is left.
					if(transaction.getInput() == primitive)
						transaction.setInput(null);
					else
						transaction.outputs.remove(primitive);
					if(transaction.isEmpty())
						sequence.transactions.remove(transaction);
				}
			});
			popup.show(canvas, x, y);
		}
	}

	/**
	 * Identity search over each transaction's input and then its outputs; the first match wins,
	 * and null is returned when no transaction holds the primitive.
	 */
	ServiceTransaction getTransaction(ServicePrimitive primitive) {
		for(ServiceTransaction transaction : ((ServiceSequence)viewedDeclaration).transactions) {
			if(transaction.getInput() == primitive) return transaction;
			for(ServicePrimitive output: transaction.outputs)
				if(output == primitive) return transaction;
		}
		return null;
	}

	@Override
	protected TransferHandler createTransferHandler() {
		// Together with isDragEnabled returning false, this leaves no drag-and-drop data transfer
		// in this editor.
		return null;
	}
}
