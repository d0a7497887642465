package fb.tools.graphics;

import fb.tools.FBType;
import fb.tools.VarDeclaration;

import java.awt.FontMetrics;

/** The internal variables of a basic or simple FB type, one "NAME : TYPE" a row. */
@SuppressWarnings("serial")
public class InternalVariableBlock extends FBGraphNode {
	public InternalVariableBlock(FBType type, FontMetrics fm) {
		super(type, fm, type.getVars().stream().map(v -> v.getName() + " : " + v.typeString()).toArray(String[]::new));
		setSelectable(false);
	}
}
