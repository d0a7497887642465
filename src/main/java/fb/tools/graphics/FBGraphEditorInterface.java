package fb.tools.graphics;

import fb.tools.Declaration;

import java.awt.event.MouseMotionListener;

import javax.swing.event.ChangeListener;

/** What an FBGraphPanel asks of its editor; the editor also hears mouse drags and viewport changes. */
public interface FBGraphEditorInterface extends MouseMotionListener, ChangeListener {
	FBGraphNode getStartNode();

	void startConnect(int x, int y);

	boolean endConnect();

	void endDrag(FBGraphElement selectedElement);

	void edit(Declaration declaration);

	void doPopup(Declaration declaration, int x, int y);

	void doCanvasPopup(int x, int y);
}
