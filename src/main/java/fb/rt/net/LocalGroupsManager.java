package fb.rt.net;

/** Manages a device's local communication groups; the devices here hold it but use none yet. */
public class LocalGroupsManager {
}
