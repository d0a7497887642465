/*
 * Shows one text field holding a parameter's value, and on OK checks the text against the input's
 * data type before storing it.
 */
package fb.tools.graphics.dialogs;

import fb.datatype.ANY;
import fb.datatype.FBDataTypeException;
import fb.tools.Parameter;
import fb.tools.dialogs.OKCancelDialog;

import java.awt.Component;

import javax.swing.JOptionPane;
import javax.swing.JTextField;

/** Edits a parameter's value, which must be a valid value of its input's data type. */
@SuppressWarnings("serial")
public class ParameterDialog extends OKCancelDialog {
	private final Parameter parameter;
	private final ANY dataVar;
	private final JTextField value;

	public ParameterDialog(Component parent, String title, Parameter parameter, ANY dataVar) {
		super(parent, title);
		this.parameter = parameter;
		this.dataVar = dataVar;
		value = field(parameter.getName(), parameter.getValue());
	}

	protected boolean update() {
		try {
			// Initializing dataVar with the text is the check; a bad value shows the exception's
			// message and returns false, leaving the parameter's Value attribute unchanged.
			dataVar.initialize(value.getText());
		} catch (FBDataTypeException e) {
			JOptionPane.showMessageDialog(this, e.getMessage(), "Bad value", JOptionPane.ERROR_MESSAGE);
			return false;
		}
		parameter.setAttribute("Value", value.getText());
		return true;
	}
}
