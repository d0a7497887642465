/*
 * Opens documentation in the system browser via java.awt.Desktop, using either a full http address
 * or a name appended to DOC_ROOT. The action stores one help name and, when triggered, passes its
 * editor as the dialog parent; any failure is shown as a warning dialog instead of being thrown.
 */
package fb.tools.swing.editor.actions;

import fb.tools.swing.editor.FBEditor;

import java.awt.Desktop;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.net.URI;

import javax.swing.JOptionPane;

public class HelpAction extends EditorAction {

	public static final String DOC_ROOT = "http://www.docs-vendor.example/doc/";
	protected final String helpFileName;
	
	public static void showHelp(Frame parent, String helpFileName) {
		try {
			Desktop desktop = Desktop.getDesktop();
			if (helpFileName.startsWith("http://")) {
				desktop.browse(new URI(helpFileName));
			}
			else {
				desktop.browse(new URI(DOC_ROOT+helpFileName));
			}
		}
		catch (Exception e) {
			// This catch also covers a malformed URI or a platform where Desktop browsing is
			// unsupported.
			String[] msg = { e.getMessage() };
			JOptionPane.showMessageDialog(parent, msg, "Can't open "+helpFileName, JOptionPane.WARNING_MESSAGE);
		}
	}
	
	public HelpAction(FBEditor editor, String iconName, String label, String helpFileName) {
		super(editor, iconName, label);
		this.helpFileName = helpFileName;
	}
	
	@Override
	public void actionPerformed(ActionEvent event) {
		showHelp(editor, helpFileName);
	}
}
