package fb.tools;

import fb.datatype.TIME;

import java.util.prefs.Preferences;

/** The user's preferences for the tools. */
public class FBJPreferences {
	/** How long to wait for a management response: the preference "timeout", t#2s when unset. */
	public static TIME getTimeout() {
		return new TIME(Preferences.userNodeForPackage(FBJPreferences.class).get("timeout", "t#2s"));
	}
}
