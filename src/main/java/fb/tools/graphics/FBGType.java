package fb.tools.graphics;

import fb.tools.FBType;
import fb.tools.LibraryElement;
import fb.tools.NamedElement;

import java.awt.FontMetrics;
import java.util.ArrayList;
import java.util.List;

/** The interface of a type: its name, then its event rows, then its variable rows, inputs left. */
@SuppressWarnings("serial")
public class FBGType extends FBGraphNode {
	/** The number of event rows. */
	private final int events;

	public FBGType(LibraryElement type, FontMetrics fm) {
		super(type, fm, rows(type));
		events = type instanceof FBType
				? Math.max(((FBType) type).eventInputs.size(), ((FBType) type).eventOutputs.size()) : 0;
	}

	private static String[] rows(LibraryElement type) {
		List<String> rows = new ArrayList<String>();
		rows.add(type.getName());
		if (type instanceof FBType)
			pair(rows, ((FBType) type).eventInputs, ((FBType) type).eventOutputs);
		pair(rows, type.getVarInputs(), type instanceof FBType ? ((FBType) type).outputVars : new ArrayList<NamedElement>());
		return rows.toArray(new String[0]);
	}

	/** Adds a row for each input beside the output of the same index. */
	private static void pair(List<String> rows, List<? extends NamedElement> in, List<? extends NamedElement> out) {
		for (int i = 0; i < Math.max(in.size(), out.size()); i++)
			rows.add((i < in.size() ? in.get(i).getName() : "") + "\t" + (i < out.size() ? out.get(i).getName() : ""));
	}

	/** Is the row at py an event row? */
	public boolean isEvent(int py) {
		int r = rowAt(py);
		return r > 0 && r <= events;
	}
}
