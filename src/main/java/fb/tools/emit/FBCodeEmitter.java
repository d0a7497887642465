package fb.tools.emit;

import fb.tools.FBLineWriter;
import fb.tools.LibraryElement;

/** Emits code for a library element: a header, a class definition and a trailer. */
public abstract class FBCodeEmitter {
	protected FBLineWriter p;
	protected LibraryElement spec;

	/** The code for spec. */
	public String emit(LibraryElement spec) {
		this.spec = spec;
		p = new FBLineWriter();
		emitHeader();
		emitClassdef();
		emitTrailer();
		return p.toString();
	}

	protected abstract void emitHeader();

	protected abstract void emitClassdef();

	protected abstract void emitTrailer();
}
