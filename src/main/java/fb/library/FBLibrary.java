package fb.library;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * A library of element files, opened by their relative names. This one is the folder src of the
 * working directory; the program sets a file, a zip and a web library, searched in that order.
 */
public class FBLibrary {
	private static FBLibrary fileLibrary, zipLibrary, webLibrary;

	public static void setFileLibrary(FBLibrary library) {
		fileLibrary = library;
	}

	public static void setZipLibrary(FBLibrary library) {
		zipLibrary = library;
	}

	public static void setWebLibrary(FBLibrary library) {
		webLibrary = library;
	}

	public static FBLibrary getFileLibrary() {
		return fileLibrary;
	}

	/** The libraries that are set, in the order of search. */
	public static FBLibrary[] getLibraries() {
		return java.util.Arrays.stream(new FBLibrary[] { fileLibrary, zipLibrary, webLibrary })
				.filter(l -> l != null).toArray(FBLibrary[]::new);
	}

	/** The file of this library with the relative name, which may not exist. */
	public File file(String name) {
		return new File("src", name);
	}

	/** Opens the library file name, or gives null when this library has none. */
	public InputStream open(String name) throws IOException {
		File f = file(name);
		return f.isFile() ? new FileInputStream(f) : null;
	}
}
