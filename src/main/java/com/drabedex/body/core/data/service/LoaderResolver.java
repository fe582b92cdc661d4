/*
 * Base for resolvers run by DataService, exposing that service as the Context and its
 * DataBaseHelper.
 */
package com.drabedex.body.core.data.service;

import android.content.Context;

import com.drabedex.database.service.ServiceActionResolver;

public abstract class LoaderResolver<Param, Result> extends ServiceActionResolver<Param, Result, DataService> {
    public Context getContext() {
        return getHelper();
    }

    public DataBaseHelper getDataBaseHelper() {
        return getHelper().getDataBaseHelper();
    }
}
