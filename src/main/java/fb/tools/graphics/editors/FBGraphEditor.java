package fb.tools.graphics.editors;

import fb.datatype.ANY;
import fb.datatype.FBDataTypeException;
import fb.tools.Declaration;
import fb.tools.FB;
import fb.tools.LibraryElement;
import fb.tools.NamedElement;
import fb.tools.Parameter;
import fb.tools.VarDeclaration;
import fb.tools.dialogs.OKCancelDialog;
import fb.tools.graphics.FBGCEP;
import fb.tools.graphics.FBGraphConnection;
import fb.tools.graphics.FBGraphEditorInterface;
import fb.tools.graphics.FBGraphElement;
import fb.tools.graphics.FBGraphNode;
import fb.tools.graphics.FBGraphPanel;
import fb.tools.graphics.Rosette;
import fb.tools.graphics.RosetteListener;
import fb.tools.graphics.dialogs.ParameterDialog;
import fb.tools.swing.ImageIconBank;
import fb.xml.XMLException;

import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JViewport;
import javax.swing.TransferHandler;
import javax.swing.event.ChangeEvent;

/** Abstract superclass for the graph editors. Handles 1) mouse interactions for editing in FBGraphPanel, 2) rosette commands, 3) some simple popups.
The specific graphics editors must handle details.
 */
abstract public class FBGraphEditor
	extends MouseMotionAdapter
	implements RosetteListener, FBGraphEditorInterface
{
	/* The current state of the copy/cut clipboard */
	static private Declaration CLIP = null;
	
	/** The canvas being edited */
	final public FBGraphPanel canvas;
	
	/** The declaration being edited graphically */
	final public Declaration viewedDeclaration;
	
	/** The node at which the current connect operation started */
	protected FBGraphNode startNode = null;
	
	/** The rosette shown in the upper right corner of the visible canvas */
	public final Rosette rosette = new Rosette();
	
	/** Initializes the canvas: installs the transfer handler and the rosette. */
	protected FBGraphEditor(FBGraphPanel theCanvas, Declaration theDeclaration) {
		canvas = theCanvas;
		// createTransferHandler is called from this constructor, so subclass implementations run
		// before the subclass's own fields are assigned.
		theCanvas.setTransferHandler(createTransferHandler());
		viewedDeclaration = theDeclaration;
		rosette.addListener(this);
		canvas.add(rosette);
		rosette.setVisible(true);
		rosette.setSize(rosette.getPreferredSize());
		canvas.validate();
		// The source is the canvas, not a JViewport, so the rosette starts at the canvas's right
		// edge at y 0.
		stateChanged(new ChangeEvent(canvas));
	}
	
	/** Common method for handling the end of connection dragging. However, dragging showing should show the same for all types and direction of connections, the processing at the tail end must differ. This method splits the processing into two parts. This subroutine handles the details at the tail end of the drag.
	 * Default returns false.
	 * @param endPoint the coordinates of the end
	 * @param endGraphElement the element (if any) where the drag ended
	 * @param connection the connection to be modified
	 * @return true if the connection was completed
	 */
	public boolean endConnect(
		Point endPoint, FBGraphElement endGraphElement, Declaration connection)
	{
		return false;
	}
	
	/** Create a new connection for connect.  The connection is not installed in the
	 * specification and may be approximate.
	 * @param selectedDeclaration the declaration selected for editing.
	 * @param x starting x coord to start the intended connection (not necessarily endpoint)
	 * @param y starting y coord
	 * @return new connection appropriate to the declaration, null if no connections are possible
	 */
	protected abstract Declaration getPrototypeConnection(Declaration selectedDeclaration, int x, int y);
	
	/** @see fb.tools.graphics.FBGraphEditorInterface#getStartNode() */
	public FBGraphNode getStartNode() {
		return startNode;
	}
	
	/** Should return true for multi-element specs to enable dragging of components within them */
	public abstract boolean isDragEnabled();
	
	public String toString() {
		return String.valueOf(this.viewedDeclaration);
	}

	/** Returns the list in which the indicated declaration should be moved, or null if it is not movable.
	 * Note that the declaration provided may be not be the instance to be moved, but something inside it.
	 * Used by {@link #moveSelectedDeclaration(int)}.
	 * @param selectedDeclaration the declaration selected for editing.
	 */
	public abstract List<? extends Declaration> getListForMove(Declaration selectedDeclaration);

	/** Returns the declaration that need to be moved.
	 * Default returns the input param.
	 * @param decl the declaration selected for editing.
	 */
	public Declaration getDeclarationToMove(Declaration decl) { return decl; }
	
	/** Generic editing interface for FBGraphEditors.  Handles LibraryElements and Parameters; subclasses may override.
	 * @param declaration the selected declaration
	 */
	public void edit(Declaration declaration) { 
		if(declaration instanceof LibraryElement) {
			canvas.fireGraphEvent(declaration, 2006);
		} else if(declaration instanceof Parameter) {
			Parameter parameter = (Parameter) declaration;
			FB theFB = parameter.getParent();
			//Find the corresponding parameter of the FB type
			LibraryElement fbType = null;
			try {
				fbType = LibraryElement.get(theFB.getType());
			} catch(XMLException x) {
				return;
			}
			// The parameter is matched by name against the FB type's input variables; a parameter
			// with no matching input gets no dialog.
			VarDeclaration varDecl = fbType.getVarInputs().elementNamed(parameter.getName());
			if(varDecl == null) return;
			ANY dataVar = null;
			try {
				// The dialog gets a value of the input's declared type; an unrecognized type
				// string ends the edit without a dialog.
				dataVar = ANY.createVar(varDecl.typeString());
			} catch(FBDataTypeException e) {
				return;
			}
			ParameterDialog d = new ParameterDialog(canvas, "Edit Parameter", parameter, dataVar);
			d.showCentered();
			if(d.wasUpdated()) {
				canvas.refresh(parameter);
				canvas.fireGraphEvent(parameter, 2003);
			}
		}
	}
	
	/** Edit functions specific to some contained declaration.
	 * Currently implemented to handle delete of Parameter.  However, this may be generalized.
	 * @param editedSpec the clicked declaration
	 * @param x click x relative to canvas
	 * @param y click y
	 */
	public void doPopup(Declaration editedSpec, int x, int y) {
		JPopupMenu popup = new JPopupMenu();
		if (editedSpec instanceof Parameter) {
			final Parameter parameter = (Parameter) editedSpec;
			popup.add(new DeleteAction(parameter) {
				public void doDelete() {
					parameter.getParent().parameters.remove(parameter);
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
		canvas.addMenuItems(popup);
		popup.show(canvas, x, y);
	}
	
	/** Set the x and y fields from the indicated pixel coordinates.
	 * x and y are stored as floats scaled to the font size.
	 */
	public final void setXY(Declaration declaration, int x, int y){
		FontMetrics fm = canvas.getFontMetrics(canvas.getFont());
		// Stored coordinates are 100 units per (font height + 4) pixels, e.g. height 16 gives
		// 100/20 = 5, so pixel x 40 is stored as 200.
		float scaleFactor = (float) (100. / (fm.getHeight() + 4.));
		declaration.setX(scaleFactor * x);
		declaration.setY(scaleFactor * y);
	}
	
	//====================================================================
	/** Copy specification in clipboard */
	static protected class CopyAction extends AbstractAction {
		private final Declaration specToCopy; 
		protected CopyAction(Declaration specToCopy) {
			super("Copy", ImageIconBank.get("Copy16"));
			this.specToCopy = specToCopy; 
		} 
		public void actionPerformed(ActionEvent e) {
			setClip(specToCopy);
		} 
	} 
	//====================================================================
	/** Delete specification after confirmation in dialog */
	protected abstract class DeleteAction extends AbstractAction {
		final Declaration editedSpec; 
		protected DeleteAction(Declaration editedSpec) {
			super("Delete", ImageIconBank.get("Delete16"));
			this.editedSpec = editedSpec; 
		} 
		public void actionPerformed(ActionEvent e) {
			// Only YES deletes; NO or closing the dialog leaves everything unchanged.
			if (JOptionPane.showConfirmDialog(OKCancelDialog.getFrame(canvas),
					"Delete " + editedSpec.toString() + '?',
					"Delete " + editedSpec.elementName(),
					JOptionPane.YES_NO_OPTION)
				!= JOptionPane.YES_OPTION)
				return;
			doDelete();
			canvas.refresh(null);
			canvas.fireGraphEvent(editedSpec, 2005);
		}
		abstract protected void doDelete(); 
	} 
	//====================================================================
		
	/** Start a completely new connection.
	 * Extracts the graph node corresponding to the declaration,
	 * and installs edge with a new cep blob at x,y.
	 */
	public final void startConnect(int x, int y) {
		// Cleared so elements left over from an earlier drag do not move with the new connection
		// blob.
		canvas.dragList.clear();
		Declaration conn = getPrototypeConnection(canvas.selectedDeclaration, x, y);
		// A null prototype means nothing can be connected from here, so the selection is dropped.
		if(conn == null) {
			canvas.deselectAll();
			canvas.repaint();
			return;
		}
		// Read after getPrototypeConnection, so a start node set during that call is used; with
		// none, nothing is added.
		FBGraphNode src = getStartNode();
		if (src != null) {
			FontMetrics fm = canvas.getFontMetrics(canvas.getFont());
			FBGCEP cep = new FBGCEP(fm, conn);
			canvas.selectGraphElement(cep);
			Dimension d = cep.getSize();
			// Centers the blob on the click, e.g. a 10x10 blob at (100,50) is placed at (95,45).
			cep.setLocation(x - d.width/2, y - d.height/2);
			// The blob must be the last node and its edge the last edge: endConnect removes the
			// last entries, and dragSelectedElements checks the last node.
			canvas.nodes.add(cep);
			canvas.edges.add(new FBGraphConnection(fm, src, cep));
		}
	}
	
	/** Simple drag handler for most types.  Drags the selected elements relative to the drag base.
	 * @param e the MouseEvent passed from the mouse listener
	 */
	public void mouseDragged(MouseEvent e) {
		if (!canvas.selectedGraphElements.isEmpty()) 
			dragSelectedElements(e.getX()-canvas.dragBase.x, e.getY()-canvas.dragBase.y);
	}
	
	/** Performs drag of selected elements and the elements in the drag list. Moves everything by the same delta, limited so nothing moves to negative coordinates.
	* @param dragDx delta x to move components
	* @param dragDy delta y	*/
	public void dragSelectedElements(int dragDx, int dragDy) {
		// A connection in progress (blob as last node) can be dragged even in editors that disable
		// dragging.
		if(! (canvas.nodes.lastElement() instanceof FBGCEP) && ! isDragEnabled()) return;
		int dx = dragDx;
		int dy = dragDy;
		for (FBGraphElement graphElement : canvas.selectedGraphElements){
			Rectangle elementBounds = graphElement.getBounds();
			// Clamps the delta so no element goes below 0, e.g. an element at x 5 with dx -8 gives
			// dx -5.
			dx = Math.max(dx, -elementBounds.x);
			dy = Math.max(dy, -elementBounds.y);
		}
		for (FBGraphElement graphElement : canvas.dragList){
			Rectangle elementBounds = graphElement.getBounds();
			dx = Math.max(dx, -elementBounds.x);
			dy = Math.max(dy, -elementBounds.y);
		}
		// After clamping, a zero move sets no drag flag and skips the repaint.
		if (dx == 0 && dy == 0)
			return; //Exit so don't do unnecessary recalculation
		canvas.wasDragged = true;
		for (FBGraphElement graphElement : canvas.selectedGraphElements){
			graphElement.moveBy(dx, dy);
		}
		dragFromList(dx, dy);
		// dragBase advances only by the applied delta, so movement lost to clamping is requested
		// again on the next mouse event.
		canvas.dragBase.x += dx;
		canvas.dragBase.y += dy;
		canvas.repaint();
	}
	
	private void dragFromList(int dx, int dy){
		for(FBGraphElement el : canvas.dragList)
			el.moveBy(dx, dy);
	}
	
	/** Finishes dragging a connection by completing it if the mouse up occurs over an element.
	 * Called when selectedGraphElement is a FBGCEP.  The temporary node and edge are removed
	 * and the selection is cleared.
	 * @return true if completed
	 */
	public boolean endConnect() {
		// Assumes the first selected element is the blob placed by startConnect.
		FBGCEP cep = (FBGCEP)canvas.firstSelectedGraphElement();
		canvas.selectGraphElement(null);
		// The temporary node and edge are removed before the hit test, so the test at the blob's
		// center finds the element beneath it, not the blob.
		canvas.nodes.remove(canvas.nodes.size()-1);
		canvas.edges.remove(canvas.edges.size()-1);
		Point center = cep.getCenter();
		FBGraphElement el = canvas.elementAt(center.x, center.y);
		// On a miss the temporary pieces are already gone, so the connection is simply abandoned.
		if(el == null || ! (el.decl instanceof NamedElement) ) 
				return false;
		Declaration conn = cep.getConnection();
		if (!endConnect(center, el, conn)) return false;
		canvas.refresh(conn);
		return true;
	}
	
	/** Finishes a drag.  Restores the selection and fires event 2000,
	* or, if dragging is enabled, adjusts the location and fires event 2001.
	* @param selectedElement the selected graph element
	*/public void endDrag(FBGraphElement selectedElement){
		// Cleared before the null check so the flag is reset on every path.
		canvas.wasDragged = false;
		if (canvas.selectedDeclaration == null) return;
		canvas.selectDeclaration(canvas.selectedDeclaration);
		int eventID = 2000;
		if(isDragEnabled()) {
			eventID = 2001;
			adjustLocation(selectedElement);
		}
		canvas.fireGraphEvent(canvas.selectedDeclaration, eventID);
	}
	
	/** Default does nothing. */
	public void adjustLocation(FBGraphElement selectedElement) {
	}
	
	/** Moves the selected Declaration in the list returned by {@link #getListForMove(Declaration)}.
	 * The declaration actually moved is the one returned by {@link #getDeclarationToMove(Declaration)}.
	 * @param direction 0 for up, 1 for down
	*/
	@SuppressWarnings("unchecked")
	public void moveSelectedDeclaration(int direction){
		List<Declaration> list = (List<Declaration>) getListForMove(canvas.selectedDeclaration);
		if(list == null) return;
		
		Declaration declarationToMove = getDeclarationToMove(canvas.selectedDeclaration);
		int n = list.indexOf(declarationToMove);
		// Up needs n > 0 and down needs n < size-1; at either end nothing changes and no event
		// fires.
		if (direction == 0 && n > 0){
			// Removing and reinserting one place over swaps the declaration with its neighbour.
			list.remove(n);
			list.add(n-1, declarationToMove);
		} else if (direction == 1 && n < list.size()-1 ){
			list.remove(n);
			list.add(n+1, declarationToMove);
		} else return;
		canvas.show(canvas.view);
		canvas.selectDeclaration(canvas.selectedDeclaration);	//Restore selection dropped by show.
		canvas.fireGraphEvent(canvas.selectedDeclaration, 2003);
	}
	
	/** Does the work of a rosette command event.
	 * Directions of 4 and above are converted to 0 (up) or 1 (down)
	 * and moveSelectedDeclaration is called with them.
	 * Otherwise, supplied directions are converted to offsets and
	 * dragSelectedElements is called with them.
	 * @param direction the rosette direction
	 */
	public void doRosetteMove(int direction){
		// 4 becomes up (0) and 5 becomes down (1); larger values are ignored by
		// moveSelectedDeclaration.
		if (direction  >= 4) {
			moveSelectedDeclaration(direction-4);
		} else {
			if(canvas.selectedGraphElements.isEmpty() || ! isDragEnabled()) return;
			switch(direction) {
			// Each command moves one pixel, subject to the same clamp at 0.
			case 0: dragSelectedElements(0, -1);	//up
				break;
			case 1: dragSelectedElements(0, 1);	//dn
				break;
			case 2: dragSelectedElements(-1, 0);	//lft
				break;
			case 3: dragSelectedElements(1, 0);	//rt
				break;
			}
			canvas.selectedGraphElements.forEach(this::adjustLocation);
			// Fired even when clamping left the elements where they were.
			canvas.fireGraphEvent(canvas.getSelectedDeclaration(), 2001);
		}
	}
	
	/** Returns the declaration in the clipboard */
	static public Declaration getClip() { return CLIP; }
	/** Puts the supplied declaration in the clipboard */
	static public void setClip(Declaration clip) {
		// The clipboard is static and holds the reference itself, so it is shared by all editors;
		// paste makes its own copy.
		CLIP = clip;
	} 
	
	public void stateChanged(ChangeEvent e){
		Object source = e.getSource();
		if (source instanceof JViewport){
			Rectangle viewRect = ((JViewport) source).getViewRect();
			// Keeps the rosette pinned to the top right of the visible area while scrolling.
			rosette.setLocation(viewRect.x + viewRect.width - rosette.getWidth(), viewRect.y);
		}
		else rosette.setLocation(canvas.getWidth() - rosette.getWidth(), 0);
	}
	
	public Rosette getRosette(){
		return rosette;
	}

	/** Create TransferHandler to accept drop events.
	 * @return a new instance, or null.
	 */
	protected abstract TransferHandler createTransferHandler();
}
