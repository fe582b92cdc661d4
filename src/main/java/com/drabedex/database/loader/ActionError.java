/*
 * Carries a failed action's id and parameter, copied from its request, together with the
 * exception, so the provider can route the failure to the loader registered under that id.
 */
package com.drabedex.database.loader;

public class ActionError<Param, Result> {
    public ActionId actionId;
    public Param param;
    public Exception error;

    public ActionError(ActionRequest<Param, Result> actionRequest, Exception error) {
        actionId = actionRequest.getActionId();
        actionRequest.getCallerClass();
        param = actionRequest.getParam();
        this.error = error;
    }

    public ActionId getActionId() {
        return actionId;
    }

    public Exception getError() {
        return error;
    }
}
