/*
 * Runs Task2 jobs on a fixed pool of four threads and tracks each submitted, unfinished task in
 * runningTasks under the queue's own monitor. Each task removes itself when done and notifies lock
 * once the set is empty, which wakes awaitIdle. Tasks that reach run after failureCount exceeds a
 * positive maxFailures skip their work.
 */
package com.drabedex.drive;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class TaskQueue
{
  public final Object lock = new Object();
  public final HashSet<Task2> runningTasks = new HashSet<>();
  public final ThreadPoolExecutor executor;
  public int failureCount = 0;
  /**
   * A value of zero or less means there is no failure limit; -1 is the default.
   */
  public int maxFailures = -1;

  public TaskQueue() {
    // The queue is unbounded, so submit never rejects work; at most four tasks run at once.
    executor = new ThreadPoolExecutor(4, 4, 0L, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>());
  }

  public static void removeTask(TaskQueue taskQueue, Runnable task) {
    // Locks the same monitor as submit and isIdle, so the running set stays consistent across
    // threads.
    synchronized (taskQueue) {
      taskQueue.runningTasks.remove(task);
    }
  }

  public final synchronized void submit(Task2 task) {
    // The queue must be set before the executor can run the task, since run reads it right away.
    task.queue = this;
    runningTasks.add(task);
    executor.submit(task);
  }

  public final synchronized void submitAll(ArrayList<Task2> tasks) {
    for (Task2 task : tasks) {
      submit(task);
    }
  }


  public final synchronized boolean isIdle() {
    return runningTasks.isEmpty( );
  }

  public void onTaskSuccess(Task2 task) {
  }

  public void onTaskFailed(Exception e, Task2 failedTask) {
    failureCount++;
  }


  abstract public static class Task2 implements Runnable
  {
    public TaskQueue queue;

    @Override
    public final void run() {
      try {
        final int maxFailures = queue.maxFailures;

        // With maxFailures 2, work runs while failureCount is 0, 1 or 2. At 3 the task is skipped
        // without a success or failure callback, but it is still removed from the set.
        if (((maxFailures <= 0) || (queue.failureCount <= maxFailures)) && execute2()) {
          queue.onTaskSuccess(this);
        }

      }
      catch (Exception e) {
        onError(e);
      }
      finally {
        removeTask(queue, this);
      }

      // notify wakes only one thread that is waiting in awaitIdle.
      if (queue.isIdle()) {
        synchronized (queue.lock) {
          queue.lock.notify();
        }
      }
    }

    public abstract boolean execute2( ) throws Exception;

    public void onError(Exception e) {
      queue.onTaskFailed(e, this);
    }
  }

  public final void awaitIdle() throws InterruptedException {
    synchronized (lock){
      // The loop rechecks idleness after each wakeup, because a wakeup can come before the set is
      // empty.
      while(!isIdle()){
        lock.wait();
      }
    }
  }
}
