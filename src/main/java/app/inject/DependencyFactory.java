package app.inject;

/**
 * Constructs object instances to satisfy declared dependencies on components.
 *
 */
public interface DependencyFactory<T> {
	/**
	 * The request carries the holder and container the component is built for.
	 */
	public Object create(ComponentRequest request);
}
