package app.inject;

/**
 * Simple factory which returns the same value for each request.
 *
 */
public final class ConstantFactory implements DependencyFactory {
    public final Object value;

    public ConstantFactory(Object value) {
        this.value = value;
    }

    /**
     * Returns the same instance for every request and ignores the request. The value may be null.
     */
    @Override
    public final Object create(ComponentRequest request) {
        return value;
    }
}
