/*
 * Edits a service primitive through an interface combo box and Event and Parameters fields, all
 * filled from the primitive's attributes; update writes all three back and always returns true.
 */
package fb.tools.graphics.dialogs;

import fb.tools.Service;
import fb.tools.ServicePrimitive;
import fb.tools.dialogs.OKCancelDialog;

import java.awt.Component;

import javax.swing.JComboBox;
import javax.swing.JTextField;

/** Edits a service primitive: its interface, one of the service's two, its event and its parameters. */
@SuppressWarnings("serial")
public class ServicePrimitiveDialog extends OKCancelDialog {
	private final ServicePrimitive primitive;
	private final JComboBox<String> iface;
	private final JTextField event, parameters;

	public ServicePrimitiveDialog(Component parent, String title, ServicePrimitive primitive, Service service) {
		super(parent, title);
		this.primitive = primitive;
		// The two choices are the service's left interface and its RightInterface attribute; if
		// the primitive's Interface matches neither, setSelectedItem leaves the first entry
		// selected.
		iface = row("Interface", new JComboBox<String>(new String[] { service.getLeftInterface(), service.getAttribute("RightInterface") }));
		iface.setSelectedItem(primitive.getAttribute("Interface"));
		event = field("Event", primitive.getAttribute("Event"));
		parameters = field("Parameters", primitive.getAttribute("Parameters"));
	}

	protected boolean update() {
		primitive.setInterface((String) iface.getSelectedItem());
		primitive.setEvent(event.getText());
		// Parameters is stored as a raw attribute, while interface and event go through the
		// primitive's setters.
		primitive.setAttribute("Parameters", parameters.getText());
		return true;
	}
}
