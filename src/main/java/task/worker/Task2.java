/*
 * Runnable carrying an integer id that decides equality and hashing; -1 stands for no id.
 */
package task.worker;

public abstract class Task2 implements Runnable {
    public final int taskId;

    public Task2(int taskId) {
        this.taskId = taskId;
    }

    public Task2() {
        this.taskId = -1;
    }

    @Override
    public final boolean equals(final Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        final Task2 that = (Task2) o;
        // A task with id -1 equals only itself, and its hashCode falls back to identity.
        return taskId == -1 ? false : taskId == that.taskId;
    }

    @Override
    public final int hashCode() {
        return taskId == -1 ? super.hashCode() : taskId;
    }
}
