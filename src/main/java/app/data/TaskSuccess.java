/*
 * Immutable record of a successful request: the key and parameter taken from the request, plus the
 * result.
 */
package app.data;

public final class TaskSuccess<Param,Result> {

    public final TaskKey key;

    public final Param param;

    public final Result result;

    /**
     * The request's fields are read once here, so later changes to its public fields do not alter
     * this record.
     */
    public TaskSuccess(TaskRequest<Param,Result> task, Result result) {
        this.key = task.key;
        this.param = task.param;
        this.result = result;
    }
}
