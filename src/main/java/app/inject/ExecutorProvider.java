/*
 * Supplies either an empty set or a newly built thread pool, chosen by kind; every get call with a
 * non-zero kind creates a separate pool rather than reusing one.
 */
package app.inject;

import android.os.StrictMode;

import com.google.firebase.concurrent.ExecutorsRegistrar;

import java.util.Collections;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;

import app.concurrent.CustomThreadFactory;
import app.concurrent.DelegatingScheduledExecutor;
import app.provider.Provider;

/** Provides an empty set for kind 0, otherwise a new "Firebase Lite" executor. */
public final class ExecutorProvider implements Provider {
  public final int kind;
  public ExecutorProvider(int kind) {
    this.kind = kind;
  }

  private static DelegatingScheduledExecutor createLiteExecutor() {
    LazyValue<ScheduledExecutorService> scheduledExecutorService = ExecutorsRegistrar.a;
    // Threads are named "Firebase Lite" and given a StrictMode policy that detects every violation
    // type and logs it.
    ThreadFactory threadFactory = new CustomThreadFactory("Firebase Lite", 0, new StrictMode.ThreadPolicy.Builder().detectAll().penaltyLog().build());
    // At least two threads: a single-core device gets 2, an eight-core one gets 8.
    int cores = Math.max(2, Runtime.getRuntime().availableProcessors());
    ExecutorService executor = Executors.newFixedThreadPool(cores, threadFactory);
    DelegatingScheduledExecutor exec = new DelegatingScheduledExecutor(executor, ExecutorsRegistrar.d.get());
    return exec;
	}
  @Override
  public final Object get() {
    switch (kind) {
      case 0:
        return Collections.emptySet();
      default:
        return createLiteExecutor();
    }
  }
}
