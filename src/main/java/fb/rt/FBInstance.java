package fb.rt;

import fb.datatype.ANY;
import fb.datatype.FBDataTypeException;
import fb.datatype.UINT;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * A function block instance. Its events and variables are its public fields: inputs are not
 * final, outputs are. A data connection makes the input the very object of the output.
 */
public abstract class FBInstance extends ANY implements EventServer {
	/** The name given by the FBManager that holds this instance. */
	String name;
	/** 1 while running, else 0. */
	protected final UINT state = new UINT();

	public void start() {
		state.value = 1;
	}

	public void stop() {
		state.value = 0;
	}

	public void serviceEvent(EventServer src) {
	}

	/** Called when the input object newVar replaces an earlier one. */
	protected void connectInternal(ANY newVar) {
	}

	/**
	 * Reads, or with a value replaces, the public field name: an input when input is true, an
	 * output when false, either when null.
	 */
	protected Object field(String name, Boolean input, Object value) throws FBRManagementException {
		try {
			Field f = getClass().getField(name);
			if (input != null && Modifier.isFinal(f.getModifiers()) == input)
				throw FBRManagementException.NO_SUCH_OBJECT;
			if (value == null)
				return f.get(this);
			f.setAccessible(true);
			f.set(this, value);
			return value;
		} catch (ReflectiveOperationException | IllegalArgumentException e) {
			throw FBRManagementException.NO_SUCH_OBJECT;
		}
	}

	public ANY ivNamed(String name) throws FBRManagementException {
		return (ANY) field(name, true, null);
	}

	public ANY ovNamedNoException(String name) {
		try {
			return (ANY) field(name, false, null);
		} catch (FBRManagementException e) {
			return null;
		}
	}

	/** Makes newVar the input name. */
	public void connectIV(String name, ANY newVar) throws FBRManagementException {
		field(name, true, newVar);
		connectInternal(newVar);
	}

	public void connectIVNoException(String name, ANY newVar) {
		try {
			connectIV(name, newVar);
		} catch (FBRManagementException e) {
			// no such input: nothing to connect
		}
	}

	/** Makes newVar the output name. */
	public void connectOVNoException(String name, ANY newVar) {
		try {
			field(name, false, newVar);
		} catch (FBRManagementException e) {
			// no such output: nothing to connect
		}
	}

	/** Gives the input name a new object of its type, set from the text val. */
	public void connectParameter(String name, String val) throws FBDataTypeException, FBRManagementException {
		ANY v = ivNamed(name).copy();
		v.initialize(val);
		connectIV(name, v);
	}
}
