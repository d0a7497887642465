package fb.tools.graphics.editors;

import fb.tools.Connection;
import fb.tools.DataConnection;
import fb.tools.Declaration;
import fb.tools.EventConnection;
import fb.tools.FB;
import fb.tools.FBNetwork;
import fb.tools.LibraryElement;
import fb.tools.Resource;
import fb.tools.graphics.FBGType;
import fb.tools.graphics.FBGraphElement;
import fb.tools.graphics.FBGraphPanel;
import fb.xml.XMLException;

import java.awt.Point;
import java.util.List;

import javax.swing.JPopupMenu;
import javax.swing.TransferHandler;

/** An editor for the FB network of a resource or device: moves, connects and deletes its FBs. */
public class ResourceEditor1 extends FBGraphEditor {
	/** The resource whose FB network is edited. */
	public final Resource resource;

	public ResourceEditor1(FBGraphPanel theCanvas, Resource theResource) {
		super(theCanvas, theResource);
		resource = theResource;
	}

	public boolean isDragEnabled() {
		return true;
	}

	public List<? extends Declaration> getListForMove(Declaration selectedDeclaration) {
		List<FB> fbs = resource.getFBD().fbs;
		return fbs.contains(selectedDeclaration) ? fbs : null;
	}

	/** An event or data connection from the output of the FB at x, y, or null when there is none. */
	protected Declaration getPrototypeConnection(Declaration selectedDeclaration, int x, int y) {
		FBGType node = (FBGType) canvas.firstSelectedGraphElement();
		String output = node.portAt(x, y);
		startNode = node;
		Connection c = node.isEvent(y) ? new EventConnection() : new DataConnection();
		c.setAttribute("Source", ((FB) selectedDeclaration).getName() + "." + output);
		return c;
	}

	/** Adds the connection when it ends on an input of the same kind of another FB. */
	public boolean endConnect(Point endPoint, FBGraphElement endGraphElement, Declaration connection) {
		if (!(endGraphElement instanceof FBGType) || endGraphElement.decl == startNode.decl)
			return false;
		FBGType node = (FBGType) endGraphElement;
		String input = node.portAt(endPoint.x, endPoint.y);
		if (input == null || endPoint.x > node.getCenterX() || node.isEvent(endPoint.y) != connection instanceof EventConnection)
			return false;
		connection.setAttribute("Destination", ((FB) node.decl).getName() + "." + input);
		FBNetwork fbd = resource.getFBD();
		if (connection instanceof EventConnection)
			fbd.eventConnections.add((EventConnection) connection);
		else
			fbd.dataConnections.add((DataConnection) connection);
		canvas.fireGraphEvent(connection, 2004);
		return true;
	}

	/** Stores where an FB was dragged to; labels take their place from the layout. */
	public void adjustLocation(FBGraphElement selectedElement) {
		if (selectedElement.decl instanceof FB)
			setXY(selectedElement.decl, selectedElement.x, selectedElement.y);
	}

	/** An FB opens its type (2006); anything else is edited as FBGraphEditor does. */
	public void edit(Declaration declaration) {
		if (!(declaration instanceof FB)) {
			super.edit(declaration);
			return;
		}
		try {
			canvas.fireGraphEvent(LibraryElement.get(((FB) declaration).getType()), 2006);
		} catch (XMLException e) {
			// an FB of an unknown type has nothing to open
		}
	}

	/** FB popup: Delete; other declarations get FBGraphEditor's popup. */
	public void doPopup(Declaration editedSpec, int x, int y) {
		if (!(editedSpec instanceof FB)) {
			super.doPopup(editedSpec, x, y);
			return;
		}
		JPopupMenu popup = new JPopupMenu();
		popup.add(new DeleteAction(editedSpec) {
			protected void doDelete() {
				deleteFB((FB) editedSpec);
			}
		});
		popup.show(canvas, x, y);
	}

	/** Removes the FB and its connections. */
	protected void deleteFB(FB fbElement) {
		FBNetwork fbd = resource.getFBD();
		fbd.fbs.remove(fbElement);
		String prefix = fbElement.getName() + ".";
		for (List<? extends Connection> list : List.of(fbd.eventConnections, fbd.dataConnections, fbd.adapterConnections))
			list.removeIf(c -> c.getSource().startsWith(prefix) || c.getDestination().startsWith(prefix));
	}

	protected TransferHandler createTransferHandler() {
		return null;
	}
}
