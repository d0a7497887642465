package fb.tools.graphics.views;

import fb.tools.Algorithm;
import fb.tools.Declaration;
import fb.tools.OutputPrimitive;
import fb.tools.Rung;
import fb.tools.ServicePrimitive;
import fb.tools.ServiceSequence;
import fb.tools.ServiceTransaction;
import fb.tools.graphics.FBGraphNode;
import fb.tools.graphics.FBGraphPanel;

import java.awt.Dimension;
import java.awt.FontMetrics;
import java.util.List;
import java.util.Vector;

/**
 * A list, one node a line: the rungs of an LD algorithm ("output := expression"), or the
 * transactions of a service sequence (each input primitive, then its outputs, indented).
 */
public class ListView extends FBGraphView {
	public ListView(FBGraphPanel panel, Declaration viewedDeclaration) {
		super(panel, viewedDeclaration);
	}

	public void doLayout(FontMetrics fm) {
		List<Declaration> lines = new Vector<Declaration>();
		if (viewedDeclaration instanceof Algorithm)
			lines.addAll(((Algorithm) viewedDeclaration).getLD().rungs);
		else
			for (ServiceTransaction t : ((ServiceSequence) viewedDeclaration).transactions) {
				if (t.getInput() != null)
					lines.add(t.getInput());
				lines.addAll(t.outputs);
			}
		Dimension size = new Dimension();
		for (Declaration d : lines) {
			FBGraphNode n = new FBGraphNode(d, fm, d instanceof Rung
					? d.getAttribute("Output") + " := " + d.getAttribute("Expression")
					: d.getAttribute("Interface") + "." + d.getAttribute("Event") + "(" + d.getAttribute("Parameters") + ")");
			n.setLocation(d instanceof OutputPrimitive ? 4 * fm.getHeight() : fm.getHeight(), (panel.nodes.size() * 3 + 1) * fm.getHeight() / 2);
			panel.nodes.add(n);
			size.setSize(Math.max(size.width, n.x + n.width + 20), n.y + n.height + 20);
		}
		panel.setPreferredSize(size);
	}

	/** Nothing in a list is connected. */
	public boolean canSelectSource(Declaration declaration) {
		return false;
	}
}
