/*
 * Fills the panel with the nodes and edges of one FB network. It adds one node per FB, placed from
 * its x and y attributes, and hangs parameter nodes off their inputs. Each connection becomes an
 * edge only when both of its ends name FBs that have nodes. When the panel's library element is a
 * System, mapping labels are added as well. nodeOf searches the nodes already added, so every FB
 * node must exist before connections and mappings are resolved.
 */
package fb.tools.graphics.views;

import fb.tools.Connection;
import fb.tools.Declaration;
import fb.tools.Device;
import fb.tools.FB;
import fb.tools.FBNetwork;
import fb.tools.FBType;
import fb.tools.LibraryElement;
import fb.tools.Mapping;
import fb.tools.Parameter;
import fb.tools.graphics.FBGType;
import fb.tools.graphics.FBGraphConnection;
import fb.tools.graphics.FBGraphNode;
import fb.tools.graphics.FBGraphPanel;
import fb.xml.XMLException;

import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Point;
import java.util.List;
import java.util.Vector;

/**
 * An FB network: each FB at its stored x and y, named above its type's interface; its parameters
 * left of their inputs; its connections; and, for a resource of a device, the mappings to its FBs
 * above them.
 */
public class FBNetworkView extends FBGraphView {
	private final FBNetwork network;

	public FBNetworkView(FBGraphPanel panel, Declaration viewedDeclaration, FBNetwork network) {
		super(panel, viewedDeclaration);
		this.network = network;
	}

	public void doLayout(FontMetrics fm) {
		// Stored coordinates use units in which 100 is one line height plus 4 pixels. With a
		// 16-pixel line, scale is 0.2, so x = 500 is drawn at 100 pixels.
		float scale = (fm.getHeight() + 4) / 100f;
		Dimension size = new Dimension();
		for (FB fb : network.fbs) {
			LibraryElement type;
			try {
				type = LibraryElement.get(fb.getType());
			} catch (XMLException e) {
				// An FB whose type can't be loaded is drawn from a bare FBType that carries only
				// the type name.
				type = new FBType();
				type.setAttribute("Name", fb.getType());
			}
			FBGType node = new FBGType(type, fm);
			node.decl = fb;
			node.label = fb.getName();
			node.setLocation(Math.round(coordinate(fb, "x") * scale), Math.round(coordinate(fb, "y") * scale));
			panel.nodes.add(node);
			for (Parameter p : fb.parameters)
				attach(new FBGraphNode(p, fm, p.getValue()), node, node.port(p.getName(), false), true);
			// The preferred size reaches the right and bottom edges of the furthest FB plus 20
			// pixels; parameter and mapping nodes are not counted.
			size.width = Math.max(size.width, node.x + node.width + 20);
			size.height = Math.max(size.height, node.y + node.height + 20);
		}
		List<Connection> connections = new Vector<Connection>(network.eventConnections);
		connections.addAll(network.dataConnections);
		connections.addAll(network.adapterConnections);
		for (Connection c : connections) {
			// Cutting the last dot-separated segment turns "F1.OUT" into "F1". A connection whose
			// end names no FB node gets no edge.
			FBGraphNode from = nodeOf(c.getSource().replaceFirst("\\.[^.]*$", "")),
					to = nodeOf(c.getDestination().replaceFirst("\\.[^.]*$", ""));
			if (from != null && to != null) {
				FBGraphConnection edge = new FBGraphConnection(fm, from, to);
				edge.decl = c;
				panel.edges.add(edge);
			}
		}
		if (panel.getLibraryElement() instanceof fb.tools.System)
			for (Device d : ((fb.tools.System) panel.getLibraryElement()).devices)
				if (d.getResources().contains(viewedDeclaration))
					for (Mapping m : ((fb.tools.System) panel.getLibraryElement()).mappings) {
						// The prefix is the device name plus the viewed declaration's string form.
						// Only mappings whose destination starts with it are drawn, and the rest
						// is the FB name, so "D.R.F1" gives "F1".
						String prefix = d.getName() + "." + viewedDeclaration + ".";
						FBGraphNode fbNode = m.getDestination().startsWith(prefix) ? nodeOf(m.getDestination().substring(prefix.length())) : null;
						if (fbNode != null)
							attach(new FBGraphNode(m, fm, m.getSource()), fbNode, new Point(fbNode.x, fbNode.y + fbNode.height + fm.getHeight()), false);
					}
		panel.setPreferredSize(size);
	}

	/** Adds node beside p, to the left of it or right of it, moving with owner. */
	private void attach(FBGraphNode node, FBGraphNode owner, Point p, boolean left) {
		// A left-attached node ends 4 pixels left of p; in both cases the node is centred
		// vertically on p.y.
		node.setLocation(left ? p.x - node.width - 4 : p.x, p.y - node.height / 2);
		node.owner = owner;
		panel.nodes.add(node);
	}

	/** The node of the FB named fb, or null. */
	private FBGraphNode nodeOf(String fb) {
		for (FBGraphNode n : panel.nodes)
			if (n.decl instanceof FB && ((FB) n.decl).getName().equals(fb))
				return n;
		return null;
	}

	private static float coordinate(Declaration d, String att) {
		String v = d.getAttribute(att);
		// An empty value gives 0; text that is not a number throws NumberFormatException out of
		// doLayout.
		return v.isEmpty() ? 0 : Float.parseFloat(v);
	}
}
