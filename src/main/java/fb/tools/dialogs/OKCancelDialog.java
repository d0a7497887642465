package fb.tools.dialogs;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Frame;
import java.awt.GridLayout;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

/** A modal dialog of labelled fields with OK and Cancel; OK takes the fields in with update. */
@SuppressWarnings("serial")
public abstract class OKCancelDialog extends JDialog {
	private final JPanel fields = new JPanel(new GridLayout(0, 2, 4, 4));
	private boolean updated;

	protected OKCancelDialog(Component parent, String title) {
		super(getFrame(parent), title, true);
		JButton ok = new JButton("OK"), cancel = new JButton("Cancel");
		ok.addActionListener(e -> {
			if (update()) {
				updated = true;
				dispose();
			}
		});
		cancel.addActionListener(e -> dispose());
		JPanel buttons = new JPanel();
		buttons.add(ok);
		buttons.add(cancel);
		add(fields, BorderLayout.CENTER);
		add(buttons, BorderLayout.SOUTH);
		getRootPane().setDefaultButton(ok);
	}

	/** The frame that holds c, if any. */
	public static Frame getFrame(Component c) {
		return JOptionPane.getFrameForComponent(c);
	}

	/** Adds a labelled field holding value. */
	protected JTextField field(String label, String value) {
		return row(label, new JTextField(value, 20));
	}

	/** Adds a labelled component. */
	protected <T extends Component> T row(String label, T component) {
		fields.add(new JLabel(label));
		fields.add(component);
		return component;
	}

	/** Takes the fields into the declaration; false keeps the dialog open. */
	protected abstract boolean update();

	public void showCentered() {
		pack();
		setLocationRelativeTo(getOwner());
		setVisible(true);
	}

	public boolean wasUpdated() {
		return updated;
	}

	public boolean wasCancelled() {
		return !updated;
	}
}
