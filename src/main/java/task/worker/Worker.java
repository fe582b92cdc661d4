/*
 * Unit of work: execute maps a parameter to a result, with a service attached.
 */
package task.worker;

public abstract class Worker<Param, Result, Service> {
    public Service service;

    public abstract Result execute(Param param) throws Exception;
}
