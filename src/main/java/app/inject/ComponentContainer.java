package app.inject;

import java.util.Set;

import app.provider.LazyProvider;
import app.provider.Provider;

/** A generalized dependency injection container which can provide components by their class. */
public interface ComponentContainer {
    /** Returns a dependent instance registered for the specified type. */
    public <T> T getComponent(Class<T> type);

    /** Returns an instance provider registered for the specified type. */
    public <T> Provider<T> getProvider(Class<T> type);

    /** Returns a dependent instance registered for the specified type key. */
    public <T> T getComponentByKey(ComponentKey<T> key);

    /** Returns the set of dependent instances registered for the given type key. */
    public <T> Set<T> getAllComponents(ComponentKey<T> key);

    /** Returns a provider for an instance registered for the given type key. */
    public <T> Provider<T> getProviderByKey(ComponentKey<T> key);

    /** Returns a {@link LazyProvider} for the given type key. */
    public <T> LazyProvider<T> getLazyByKey(ComponentKey<T> key);
}
