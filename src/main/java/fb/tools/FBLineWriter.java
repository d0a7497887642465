package fb.tools;

/** Collects text line by line, counting the lines. */
public class FBLineWriter {
	private final StringBuilder b = new StringBuilder();
	private int line = 1;

	public FBLineWriter print(String s) {
		b.append(s);
		return this;
	}

	public FBLineWriter print(char c) {
		b.append(c);
		return this;
	}

	public FBLineWriter print(int i) {
		b.append(i);
		return this;
	}

	public FBLineWriter println(String s) {
		b.append(s).append('\n');
		line++;
		return this;
	}

	/** The number of the line being written, from 1. */
	public int getLine() {
		return line;
	}

	public String toString() {
		return b.toString();
	}
}
