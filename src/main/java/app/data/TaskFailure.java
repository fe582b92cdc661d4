/*
 * Immutable record of a failed request: the key and parameter taken from the request, plus the
 * exception.
 */
package app.data;

public final class TaskFailure<Param, Result> {
    public final TaskKey key;
    public final Param param;
    public final Exception exception;

    /**
     * The request's fields are read once here, so later changes to its public fields do not alter
     * this record.
     */
    public TaskFailure(TaskRequest<Param,Result> task, Exception exception) {
        this.key = task.key;
        this.param = task.param;
        this.exception = exception;
    }
}
