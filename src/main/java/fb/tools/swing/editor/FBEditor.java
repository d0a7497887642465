/*
 * Edits one library element in a window with three parts: a tree of its declarations, a read-only
 * text form, and a canvas rebuilt for the selected tree node. Selecting a node runs show, which
 * puts a view, an editor or both on a new FBGraphPanel. The canvas reports back through
 * graphEvent, which updates the title and text, opens another editor or moves the selection. FBs
 * under an application can be dragged from the tree as "APP.FB" strings.
 */
package fb.tools.swing.editor;

import fb.library.FBLibrary;
import fb.tools.Algorithm;
import fb.tools.Application;
import fb.tools.Declaration;
import fb.tools.Device;
import fb.tools.FB;
import fb.tools.FBLineWriter;
import fb.tools.FBType;
import fb.tools.LibraryElement;
import fb.tools.Mapping;
import fb.tools.Resource;
import fb.tools.ServiceSequence;
import fb.tools.emit.FBHTMLEmitter;
import fb.tools.graphics.FBGraphNode;
import fb.tools.graphics.FBGraphPanel;
import fb.tools.graphics.editors.FBGraphEditor;
import fb.tools.graphics.editors.LDEditor;
import fb.tools.graphics.editors.ResourceEditor1;
import fb.tools.graphics.editors.ResourceEditor2;
import fb.tools.graphics.editors.ServiceSequenceEditor;
import fb.tools.graphics.views.FBGraphView;
import fb.tools.graphics.views.FBNetworkView;
import fb.tools.graphics.views.InterfaceView;
import fb.tools.graphics.views.ListView;
import fb.tools.swing.editor.actions.EditorAction;
import fb.tools.swing.editor.actions.HelpAction;
import fb.xml.XMLWriter;

import java.awt.Rectangle;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Collections;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;
import javax.swing.JTree;
import javax.swing.TransferHandler;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * A window that edits a library element: the tree of its declarations, its text form, and the
 * canvas that shows the declaration selected in the tree with its view and editor: a type's
 * interface, an application's FB network; to edit, a device's or resource's FB network, an LD
 * algorithm's rungs or a service sequence.
 */
@SuppressWarnings("serial")
public class FBEditor extends JFrame {
	public final LibraryElement element;
	public final JTree tree;
	private final DefaultMutableTreeNode root;
	private final JTextArea text = new JTextArea();
	/**
	 * After the first show, the canvas scroll pane takes the empty JPanel's place on the right.
	 */
	private final JSplitPane right = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, new JScrollPane(text), new JPanel());
	private final JSplitPane main;
	/**
	 * show replaces the canvas on each selection; Save HTML and graphEvent always work on the
	 * current one.
	 */
	public FBGraphPanel canvas;
	public FBGraphEditor graphEditor;

	public FBEditor(LibraryElement element) {
		super(element.getName());
		this.element = element;
		// For a System the tree lists applications with their FBs and devices with their
		// resources. For an FBType it lists only algorithms that have an LD body and, if there is
		// a service, its sequences.
		root = node(element, null);
		if (element instanceof fb.tools.System) {
			for (Application a : ((fb.tools.System) element).applications) {
				DefaultMutableTreeNode n = node(a, root);
				for (FB fb : a.fbn.fbs)
					node(fb, n);
			}
			for (Device d : ((fb.tools.System) element).devices) {
				DefaultMutableTreeNode n = node(d, root);
				for (Resource r : d.getResources())
					node(r, n);
			}
		} else if (element instanceof FBType) {
			for (Algorithm a : ((FBType) element).algorithms)
				if (a.getLD() != null)
					node(a, root);
			if (((FBType) element).service != null)
				for (ServiceSequence s : ((FBType) element).service.sequences)
					node(s, root);
		}
		tree = new JTree(root);
		// Clearing the selection passes null, which show ignores.
		tree.addTreeSelectionListener(e -> show((DefaultMutableTreeNode) tree.getLastSelectedPathComponent()));
		tree.setDragEnabled(true);
		tree.setTransferHandler(new TransferHandler() {
			public int getSourceActions(JComponent c) {
				return COPY;
			}

			/** An application FB goes as "APP.FB". */
			protected Transferable createTransferable(JComponent c) {
				DefaultMutableTreeNode n = (DefaultMutableTreeNode) tree.getLastSelectedPathComponent();
				// Only an FB whose parent node holds an Application is exported: FB "F1" under
				// application "A" gives "A.F1". Returning null for any other node stops the drag.
				return n.getUserObject() instanceof FB && n.getParent() != root && n.getParent() != null
						&& ((DefaultMutableTreeNode) n.getParent()).getUserObject() instanceof Application
						? new StringSelection(((DefaultMutableTreeNode) n.getParent()).getUserObject() + "." + n.getUserObject()) : null;
			}
		});
		text.setEditable(false);
		main = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, new JScrollPane(tree), right);
		add(main);
		JMenuBar bar = new JMenuBar();
		JMenu file = new JMenu("File"), help = new JMenu("Help");
		file.add(new EditorAction(this, "Save16", "Save") {
			public void actionPerformed(ActionEvent e) {
				XMLWriter xml = new XMLWriter();
				element.emitXML(xml, "");
				// The " *" is removed from the title only when the write succeeds.
				if (write(element.fileName(), xml.toString()))
					setTitle(element.getName());
			}
		});
		file.add(new EditorAction(this, "WebComponent16", "Save HTML") {
			public void actionPerformed(ActionEvent e) {
				Rectangle drawing = new Rectangle();
				// The union starts from an empty rectangle at 0,0, so the drawing bounds always
				// include the origin.
				for (FBGraphNode n : canvas.nodes)
					drawing.add(n);
				write(element.getName() + ".html", new FBHTMLEmitter(getSize(), right.getDividerLocation(),
						main.getDividerLocation(), drawing).emit(element));
			}
		});
		help.add(new HelpAction(this, "Help16", "Help", "index.html"));
		bar.add(file);
		bar.add(help);
		setJMenuBar(bar);
		setSize(1000, 600);
		main.setDividerLocation(180);
		right.setDividerLocation(300);
		showText();
		// Selecting row 0 runs show for the root node, so a canvas exists before either menu
		// action can use it.
		tree.setSelectionRow(0);
	}

	private static DefaultMutableTreeNode node(Object declaration, DefaultMutableTreeNode parent) {
		DefaultMutableTreeNode n = new DefaultMutableTreeNode(declaration);
		if (parent != null)
			parent.add(n);
		return n;
	}

	/** Writes text to the file name of the file library; false after showing why it could not. */
	private boolean write(String name, String text) {
		try {
			// The name is resolved to a file inside the file library's folder.
			Files.writeString(FBLibrary.getFileLibrary().file(name).toPath(), text);
			return true;
		} catch (IOException e) {
			JOptionPane.showMessageDialog(this, e.toString(), "Can't write " + name, JOptionPane.ERROR_MESSAGE);
			return false;
		}
	}

	/** Shows the element's text form, or its XML where it has none. */
	private void showText() {
		if (element instanceof fb.tools.System) {
			FBLineWriter p = new FBLineWriter();
			((fb.tools.System) element).emit(p);
			text.setText(p.toString());
		} else {
			XMLWriter xml = new XMLWriter();
			element.emitXML(xml, "");
			text.setText(xml.toString());
		}
	}

	/** Shows the declaration of the tree node n on a new canvas, with its view and editor; an application FB is left to drag. */
	private void show(DefaultMutableTreeNode n) {
		// parent is null for the root. An FB under an application returns at once and keeps the
		// previous canvas, so the node can be dragged without changing the display.
		Object d = n == null ? null : n.getUserObject(), parent = n == null || n.isRoot() ? null : ((DefaultMutableTreeNode) n.getParent()).getUserObject();
		if (d == null || parent instanceof Application)
			return;
		canvas = new FBGraphPanel(element);
		canvas.graphListener = this::graphEvent;
		graphEditor = null;
		FBGraphView view = null;
		// The System itself gets a canvas with neither a view nor an editor.
		if (d instanceof LibraryElement && !(d instanceof fb.tools.System))
			view = new InterfaceView(canvas, (LibraryElement) d);
		else if (d instanceof Application)
			view = new FBNetworkView(canvas, (Application) d, ((Application) d).fbn);
		else if (d instanceof Device)
			graphEditor = new ResourceEditor1(canvas, (Device) d);
		else if (d instanceof Resource)
			graphEditor = new ResourceEditor2(canvas, (Resource) d, (Device) parent);
		else if (d instanceof Algorithm)
			graphEditor = new LDEditor(canvas, (Algorithm) d);
		else if (d instanceof ServiceSequence)
			graphEditor = new ServiceSequenceEditor(canvas, (ServiceSequence) d, ((FBType) element).service);
		// Views are chosen in a second step because algorithms and sequences need both an editor
		// and a ListView, and a device also needs a network view of its getFBD; a Resource gets
		// only ResourceEditor2.
		if (d instanceof Algorithm || d instanceof ServiceSequence)
			view = new ListView(canvas, (Declaration) d);
		else if (graphEditor instanceof ResourceEditor1)
			view = new FBNetworkView(canvas, (Resource) d, ((Resource) d).getFBD());
		JScrollPane pane = new JScrollPane(canvas);
		if (graphEditor != null) {
			canvas.setEditor(graphEditor);
			// The editor also follows the viewport's scroll changes.
			pane.getViewport().addChangeListener(graphEditor);
		}
		if (view != null)
			canvas.show(view);
		// The divider location is saved and restored around the swap so the text pane keeps its
		// width.
		int divider = right.getDividerLocation();
		right.setRightComponent(pane);
		right.setDividerLocation(divider);
	}

	/** Takes the canvas's graph events. */
	private void graphEvent(Declaration d, int id) {
		// 2006 opens a separate FBEditor for the given library element, such as an FB's type sent
		// by ResourceEditor1.
		if (id == 2006)
			new FBEditor((LibraryElement) d).setVisible(true);
		else if (id == 2009) {
			// Selecting the application named before the dot runs show and builds its canvas
			// first, so selectDeclaration then finds the FB named after the dot on that new
			// canvas.
			String[] source = ((Mapping) d).getSource().split("\\.");
			for (TreeNode a : Collections.list(root.children()))
				if (a.toString().equals(source[0])) {
					tree.setSelectionPath(new TreePath(((DefaultMutableTreeNode) a).getPath()));
					canvas.selectDeclaration(((Application) ((DefaultMutableTreeNode) a).getUserObject()).fbn.fbs.elementNamed(source[1]));
				}
		} else if (id > 2000 && id < 2006) {
			setTitle(element.getName() + " *");
			showText();
		}
	}
}
