package fb.tools;

/** A declaration that holds resources. */
public interface ResourceContainer {
	NamedList<Resource> getResources();

	Resource resourceNamed(String name);
}
