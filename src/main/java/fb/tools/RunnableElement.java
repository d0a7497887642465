package fb.tools;

/** A declaration that can be marked as running. */
public interface RunnableElement {
	boolean isRunning();

	void setRunning(boolean running);
}
