// Stand-in for Play services' Tasks: makes tasks.
package com.google.android.gms.tasks;

import java.util.concurrent.Callable;
import java.util.concurrent.Executor;

public final class Tasks {
    private Tasks() {
    }

    /** A task completed with the value. */
    public static <T> Task<T> forResult(T value) {
        Task<T> task = new Task<>();
        task.complete(value, null);
        return task;
    }

    /** A task that runs the callable on the executor and completes with its outcome. */
    public static <T> Task<T> call(Executor executor, Callable<T> callable) {
        Task<T> task = new Task<>();
        executor.execute(() -> {
            try {
                task.complete(callable.call(), null);
            } catch (Exception e) {
                task.complete(null, e);
            }
        });
        return task;
    }
}
