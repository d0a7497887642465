/*
 * Lays out a read-only picture of a library element's interface. An unselectable type node sits
 * centred in a panel ten pixels larger than it each way. For basic or simple function blocks, an
 * internal variable block is stacked below it, the panel widens to fit, and an edge joins the two
 * when the type has variables.
 */
package fb.tools.graphics.views;

import fb.tools.Declaration;
import fb.tools.FBType;
import fb.tools.LibraryElement;
import fb.tools.graphics.FBGType;
import fb.tools.graphics.FBGraphConnection;
import fb.tools.graphics.FBGraphPanel;
import fb.tools.graphics.InternalVariableBlock;

import java.awt.Dimension;
import java.awt.FontMetrics;

/**
 * The presentation of an interface.
 */
@SuppressWarnings("serial")
public class InterfaceView extends FBGraphView {
	
	public InterfaceView(FBGraphPanel thePanel, LibraryElement theLibraryElement) {
		super(thePanel, theLibraryElement);
	}

	@Override
	public void doLayout(FontMetrics fm) {
		LibraryElement libraryElement = (LibraryElement)viewedDeclaration;
		
		FBGType fbgt = new FBGType(libraryElement, fm);
		fbgt.setSelectable(false);
		panel.nodes.add(fbgt);
		/*
		 * offset to leave some white space
		 */
		Dimension sz = fbgt.getSize();
		sz.width += 10;
		sz.height += 10;
		panel.setPreferredSize(sz);
		fbgt.setCenter(sz.width / 2, sz.height / 2);
		
		if(libraryElement.isBasicFB() || libraryElement.isSimpleFB()) {
			FBType fbType = (FBType)libraryElement;
			InternalVariableBlock ivb = new InternalVariableBlock(fbType, fm);
			panel.nodes.add(ivb);
			Dimension ivbSize = ivb.getSize();
			// Example: a 200x100 type gives a 210x110 panel; a 300x60 block widens it to 310,
			// recentres the type at (155,55), centres the block at (155,140), and makes the height
			// 170.
			sz.width = Math.max(sz.width, ivbSize.width + 10);
			fbgt.setCenter(sz.width / 2, sz.height / 2);
			ivb.setCenter(sz.width / 2, sz.height + ivbSize.height / 2);
			sz.height += ivbSize.height;
			panel.setPreferredSize(sz);
			if(!fbType.getVars().isEmpty()) {
				panel.edges.add(new FBGraphConnection(fm, fbgt, ivb));
			}
		}
	}
	
	@Override
	public boolean canSelectSource(Declaration connectionArtist) {
		// Any non-null declaration may start a connection.
		return connectionArtist != null;
	}
	
}
