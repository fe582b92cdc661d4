/*
 * Bundles what the service bridge needs to run one action: the id used to route the answer back,
 * the resolver class that does the work, and a single parameter, which may be null.
 */
package com.drabedex.database.loader;

import com.drabedex.database.service.ServiceActionResolver;

public class ActionRequest<Param, Result> {
    public ActionId actionId;
    public Class<? extends ServiceActionResolver<Param, Result, ?>> callerClass;
    public Param param;

    public ActionRequest(ActionId actionId,
                         Class<? extends ServiceActionResolver<Param, Result, ?>> callerClass,
                         Param param) {
        this.actionId = actionId;
        this.callerClass = callerClass;
        this.param = param;
    }

    public ActionId getActionId() {
        return actionId;
    }

    public Class<? extends ServiceActionResolver<Param, Result, ?>> getCallerClass() {
        return callerClass;
    }

    public Param getParam() {
        return param;
    }
}
