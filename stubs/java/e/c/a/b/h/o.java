// Stand-in for Play services' Tasks (called o): makes tasks.
package e.c.a.b.h;

import java.util.concurrent.Callable;
import java.util.concurrent.Executor;

public final class o {
    private o() {
    }

    /** A task completed with the value. */
    public static <T> l<T> f(T value) {
        l<T> task = new l<>();
        task.complete(value, null);
        return task;
    }

    /** A task that runs the callable on the executor and completes with its outcome. */
    public static <T> l<T> c(Executor executor, Callable<T> callable) {
        l<T> task = new l<>();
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
