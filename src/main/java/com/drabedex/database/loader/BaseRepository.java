/*
 * Gives callers loaders by resolver class, forwarding each lookup to the shared provider, which
 * creates or reuses the loader for that class.
 */
package com.drabedex.database.loader;

import com.drabedex.database.service.ServiceActionResolver;

public class BaseRepository {
    public BaseRepositoryProvider repositoryProvider;

    public BaseRepository(BaseRepositoryProvider repositoryProvider) {
        this.repositoryProvider = repositoryProvider;
    }

    public <Param, Result> Loader<Param, Result> get(Class<? extends ServiceActionResolver<Param, Result, ?>> actionResolver) {
        return repositoryProvider.get(actionResolver);
    }
}
