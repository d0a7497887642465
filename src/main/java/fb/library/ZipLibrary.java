package fb.library;

import java.io.InputStream;

/** The library files shipped on the class path, under src/. */
public class ZipLibrary extends FBLibrary {
	public InputStream open(String name) {
		return ZipLibrary.class.getResourceAsStream("/src/" + name);
	}
}
