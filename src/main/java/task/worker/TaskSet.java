/*
 * Iterable wrapper that yields its set's Task2 entries in insertion order.
 */
package task.worker;

import java.util.Iterator;
import java.util.LinkedHashSet;

public final class TaskSet implements Iterable<Task2> {
    public LinkedHashSet<Task2> tasks;

    @Override
    public final Iterator<Task2> iterator() {
        return tasks.iterator();
    }
}
