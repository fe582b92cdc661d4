package app.data;

import task.worker.Worker;

/**
 * Unit of work for the task service: the key, the worker class and one parameter.
 */
public final class TaskRequest<Param,Result> {

    public TaskKey key;

    public Class<? extends Worker<Param, Result, ?>> taskClass;

    public Param param;

    // always fails; requests are created through TaskRequest(int)
    public TaskRequest() {
        throw null;
    }

    public TaskRequest(int i) {}

}
