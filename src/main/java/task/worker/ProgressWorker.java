/*
 * Marks workers that also carry a progress type; it adds nothing to Worker.
 */
package task.worker;

public abstract class ProgressWorker<Param, Result, Service, Progress> extends Worker<Param, Result, Service> {
}
