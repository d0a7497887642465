/**
 * Entry point builds an FBEditorLauncher passing "FBDK2" to its constructor, then calls
 * setVisible(true).
 */
public class FBDK2 extends FBEditorLauncher {
    public static void main(String args[]) {
        (new FBDK2()).setVisible(true);
    }

    public FBDK2() {
        super("FBDK2");
    }
}
