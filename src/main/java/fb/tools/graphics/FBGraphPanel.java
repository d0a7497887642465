package fb.tools.graphics;

import fb.tools.Declaration;
import fb.tools.LibraryElement;
import fb.tools.graphics.views.FBGraphView;

import java.awt.Graphics;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.List;
import java.util.Vector;
import java.util.function.ObjIntConsumer;

import javax.swing.AbstractAction;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

/**
 * The canvas that shows a view of a declaration of a library element, and hands mouse gestures
 * to its editor, if any. Graph events go to graphListener: 2000 selected, 2001 moved, 2003
 * changed, 2004 added, 2005 deleted, 2006 open this library element, 2009 go to this mapping's
 * source.
 */
@SuppressWarnings("serial")
public class FBGraphPanel extends JPanel {
	public final Vector<FBGraphNode> nodes = new Vector<FBGraphNode>();
	public final Vector<FBGraphConnection> edges = new Vector<FBGraphConnection>();
	/** Elements that move along with the selection. */
	public final List<FBGraphElement> dragList = new Vector<FBGraphElement>();
	public final List<FBGraphElement> selectedGraphElements = new Vector<FBGraphElement>();
	public Declaration selectedDeclaration;
	public final Point dragBase = new Point();
	public boolean wasDragged;
	public FBGraphView view;
	public ObjIntConsumer<Declaration> graphListener;
	private final LibraryElement libraryElement;
	private FBGraphEditorInterface editor;

	public FBGraphPanel(LibraryElement libraryElement) {
		super(null);
		this.libraryElement = libraryElement;
		MouseAdapter mouse = new MouseAdapter() {
			public void mousePressed(MouseEvent e) {
				FBGraphElement el = elementAt(e.getX(), e.getY());
				if (editor != null && SwingUtilities.isRightMouseButton(e)) {
					if (el == null)
						editor.doCanvasPopup(e.getX(), e.getY());
					else
						editor.doPopup(el.decl, e.getX(), e.getY());
					return;
				}
				selectGraphElement(el);
				dragBase.setLocation(e.getPoint());
				dragList.clear();
				for (FBGraphNode n : nodes)
					if (n.owner != null && n.owner == el)
						dragList.add(n);
				if (editor != null && el instanceof FBGraphNode && ((FBGraphNode) el).portAt(e.getX(), e.getY()) != null
						&& e.getX() > el.getCenterX() && view.canSelectSource(el.decl))
					editor.startConnect(e.getX(), e.getY());
				else if (editor != null && e.getClickCount() == 2 && el != null)
					editor.edit(el.decl);
				repaint();
			}

			public void mouseReleased(MouseEvent e) {
				if (editor != null && firstSelectedGraphElement() instanceof FBGCEP)
					editor.endConnect();
				else if (editor != null && wasDragged)
					editor.endDrag(firstSelectedGraphElement());
				repaint();
			}
		};
		addMouseListener(mouse);
	}

	/** Makes editor take this canvas's gestures. */
	public void setEditor(FBGraphEditorInterface editor) {
		removeMouseMotionListener(this.editor);
		this.editor = editor;
		addMouseMotionListener(editor);
	}

	public LibraryElement getLibraryElement() {
		return libraryElement;
	}

	public void fireGraphEvent(Declaration declaration, int id) {
		if (graphListener != null)
			graphListener.accept(declaration, id);
	}

	/** Lays out view anew; the selected declaration stays, its elements are dropped. */
	public void show(FBGraphView view) {
		this.view = view;
		nodes.clear();
		edges.clear();
		selectedGraphElements.clear();
		dragList.clear();
		view.doLayout(getFontMetrics(getFont()));
		revalidate();
		repaint();
	}

	/** Shows the view anew, with declaration selected. */
	public void refresh(Declaration declaration) {
		show(view);
		selectDeclaration(declaration);
	}

	public void deselectAll() {
		selectedGraphElements.clear();
		selectedDeclaration = null;
	}

	/** Selects element alone, or nothing when it is null. */
	public void selectGraphElement(FBGraphElement element) {
		deselectAll();
		if (element != null) {
			selectedGraphElements.add(element);
			selectedDeclaration = element.decl;
		}
	}

	public FBGraphElement firstSelectedGraphElement() {
		return selectedGraphElements.isEmpty() ? null : selectedGraphElements.get(0);
	}

	/** The topmost selectable node at x, y, or null. */
	public FBGraphElement elementAt(int x, int y) {
		for (int i = nodes.size() - 1; i >= 0; i--)
			if (nodes.get(i).selectable && nodes.get(i).contains(x, y))
				return nodes.get(i);
		return null;
	}

	/** Selects every element of declaration. */
	public void selectDeclaration(Declaration declaration) {
		deselectAll();
		selectedDeclaration = declaration;
		List<FBGraphElement> all = new Vector<FBGraphElement>(nodes);
		all.addAll(edges);
		for (FBGraphElement e : all)
			if (e.decl == declaration && declaration != null)
				selectedGraphElements.add(e);
		repaint();
	}

	public Declaration getSelectedDeclaration() {
		return selectedDeclaration;
	}

	/** Adds what applies to the whole canvas. */
	public void addMenuItems(JPopupMenu popup) {
		popup.add(new AbstractAction("Refresh") {
			public void actionPerformed(java.awt.event.ActionEvent e) {
				refresh(selectedDeclaration);
			}
		});
	}

	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		for (FBGraphConnection e : edges)
			e.paint(g, selectedGraphElements.contains(e));
		for (FBGraphNode n : nodes)
			n.paint(g, selectedGraphElements.contains(n));
	}
}
