package fb.tools.graphics.views;

import fb.tools.Declaration;
import fb.tools.FB;
import fb.tools.graphics.FBGraphPanel;

import java.awt.FontMetrics;

/** How a declaration is drawn on a panel: doLayout fills the panel's nodes and edges. */
public abstract class FBGraphView {
	public final FBGraphPanel panel;
	public final Declaration viewedDeclaration;

	public FBGraphView(FBGraphPanel panel, Declaration viewedDeclaration) {
		this.panel = panel;
		this.viewedDeclaration = viewedDeclaration;
	}

	public abstract void doLayout(FontMetrics fm);

	/** May a connection start from this declaration? */
	public boolean canSelectSource(Declaration declaration) {
		return declaration instanceof FB;
	}
}
