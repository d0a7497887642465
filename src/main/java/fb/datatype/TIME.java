package fb.datatype;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** The IEC 61499 TIME type, in microseconds. */
public class TIME extends ANY {
	private static final Pattern PART = Pattern.compile("(\\d+(?:\\.\\d+)?)(d|h|ms|m|s|us)");
	private static final List<String> UNITS = List.of("d", "h", "m", "s", "ms", "us");
	private static final long[] MICROS = { 86400000000L, 3600000000L, 60000000L, 1000000L, 1000L, 1L };

	public long value;

	public TIME() {
	}

	/** A TIME given by a valid literal such as t#2s. */
	public TIME(String literal) {
		try {
			initialize(literal);
		} catch (FBDataTypeException e) {
			throw new IllegalArgumentException(e.getMessage());
		}
	}

	/** Parses a literal such as T#1m30s, t#250ms or TIME#1.5s. */
	public void initialize(String text) throws FBDataTypeException {
		String t = text.trim().toLowerCase().replace("_", "").replaceFirst("^(t|time)#", "");
		Matcher m = PART.matcher(t);
		double v = 0;
		int end = 0;
		while (m.find() && m.start() == end) {
			v += Double.parseDouble(m.group(1)) * MICROS[UNITS.indexOf(m.group(2))];
			end = m.end();
		}
		if (end == 0 || end != t.length())
			throw new FBDataTypeException("Not a TIME: " + text);
		value = Math.round(v);
	}
}
