package fb.tools;

import java.util.Vector;

/** A list of named elements. */
@SuppressWarnings("serial")
public class NamedList<T extends NamedElement> extends Vector<T> {
	public NamedList() {
	}

	public NamedList(int capacity) {
		super(capacity);
	}

	/** The first element named name, or null. */
	public T elementNamed(String name) {
		for (T e : this)
			if (e.getName().equals(name))
				return e;
		return null;
	}
}
