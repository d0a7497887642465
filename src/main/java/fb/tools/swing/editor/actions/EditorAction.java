/*
 * Base for FBEditor menu actions: sets the label and a blank placeholder icon, and keeps the
 * editor for subclasses.
 */
package fb.tools.swing.editor.actions;

import fb.tools.swing.ImageIconBank;
import fb.tools.swing.editor.FBEditor;

import javax.swing.AbstractAction;

/** A menu action of an FBEditor. */
@SuppressWarnings("serial")
public abstract class EditorAction extends AbstractAction {
	protected final FBEditor editor;

	public EditorAction(FBEditor editor, String iconName, String label) {
		super(label, ImageIconBank.get(iconName));
		this.editor = editor;
	}
}
