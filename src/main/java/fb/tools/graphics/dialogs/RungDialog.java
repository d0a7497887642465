/*
 * Prefills Output and Expression fields from the rung's attributes; update writes both texts back
 * through the rung's setters without checking them and always accepts.
 */
package fb.tools.graphics.dialogs;

import fb.tools.Rung;
import fb.tools.dialogs.OKCancelDialog;

import java.awt.Component;

import javax.swing.JTextField;

/** Edits a rung's output and expression. */
@SuppressWarnings("serial")
public class RungDialog extends OKCancelDialog {
	private final Rung rung;
	private final JTextField output, expression;

	public RungDialog(Component parent, String title, Rung rung) {
		super(parent, title);
		this.rung = rung;
		output = field("Output", rung.getAttribute("Output"));
		expression = field("Expression", rung.getAttribute("Expression"));
	}

	protected boolean update() {
		rung.setOutput(output.getText());
		rung.setExpression(expression.getText());
		return true;
	}
}
