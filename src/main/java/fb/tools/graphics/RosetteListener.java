package fb.tools.graphics;

/** Takes the commands of a Rosette. */
public interface RosetteListener {
	/** direction: 0 up, 1 down, 2 left, 3 right, 4 up in the list, 5 down in the list. */
	void doRosetteMove(int direction);
}
