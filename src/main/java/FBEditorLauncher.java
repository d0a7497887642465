/*
 * Shows a window whose text field and Open button share one action. The action looks up the
 * trimmed text as a library element and opens it in a new FBEditor, and an XMLException becomes an
 * error dialog. The constructor installs the file and zip libraries before any lookup can run.
 */
import fb.library.FBLibrary;
import fb.library.ZipLibrary;
import fb.tools.LibraryElement;
import fb.tools.swing.editor.FBEditor;
import fb.xml.XMLException;

import java.awt.FlowLayout;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

/** The editor's launcher: opens the library element named in its field in a new FBEditor. */
@SuppressWarnings("serial")
public class FBEditorLauncher extends JFrame {
	public FBEditorLauncher(String title) {
		super(title);
		// No web library is set here, so FBLibrary.getLibraries gives only these two.
		FBLibrary.setFileLibrary(new FBLibrary());
		FBLibrary.setZipLibrary(new ZipLibrary());
		JTextField name = new JTextField(20);
		JButton open = new JButton("Open");
		ActionListener action = e -> {
			try {
				new FBEditor(LibraryElement.get(name.getText().trim())).setVisible(true);
			} catch (XMLException x) {
				JOptionPane.showMessageDialog(this, x.getMessage(), "Can't open " + name.getText(), JOptionPane.ERROR_MESSAGE);
			}
		};
		name.addActionListener(action);
		open.addActionListener(action);
		setLayout(new FlowLayout());
		add(new JLabel("Library element:"));
		add(name);
		add(open);
		pack();
		setDefaultCloseOperation(EXIT_ON_CLOSE);
	}
}
