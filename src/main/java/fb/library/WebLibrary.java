/*
 * Opens library files relative to a base URL. A missing file (FileNotFoundException) gives null,
 * as FBLibrary.open does, while other IOExceptions propagate.
 */
package fb.library;

import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.IOException;
import java.net.URL;

/** The library files under a URL base. */
public class WebLibrary extends FBLibrary {
	private final URL base;

	public WebLibrary(URL base) {
		this.base = base;
	}

	public InputStream open(String name) throws IOException {
		try {
			return new URL(base, name).openStream();
		} catch (FileNotFoundException e) {
			return null;
		}
	}
}
