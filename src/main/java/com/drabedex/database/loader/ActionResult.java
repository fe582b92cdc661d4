/*
 * Pairs a successful action's result with the id and parameter taken from its request, so the
 * provider can hand both to the loader registered under that id.
 */
package com.drabedex.database.loader;

public class ActionResult<Param, Result> {
    public ActionId actionId;
    public Param param;
    public Result result;

    public ActionResult(ActionRequest<Param, Result> actionRequest, Result result) {
        actionId = actionRequest.getActionId();
        actionRequest.getCallerClass();
        param = actionRequest.getParam();
        this.result = result;
    }

    public ActionId getActionId() {
        return actionId;
    }

    public Param getParam() {
        return param;
    }

    public Result getResult() {
        return result;
    }
}
