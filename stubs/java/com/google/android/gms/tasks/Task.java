// Stand-in for Play services' Task: the result, or the failure, of work that may
// still be running.
package com.google.android.gms.tasks;

public final class Task<T> {
    private boolean complete;
    private T result;
    private Exception exception;

    Task() {
    }

    synchronized void complete(T result, Exception exception) {
        this.result = result;
        this.exception = exception;
        this.complete = true;
    }

    public synchronized boolean isComplete() {
        return complete;
    }

    /** The result of a completed task; a failed one throws its failure. */
    public synchronized T getResult() {
        if (!complete) {
            throw new IllegalStateException("Task is not yet complete");
        }
        if (exception != null) {
            // Play services throws RuntimeExecutionException here; this stub throws a plain
            // RuntimeException that wraps the failure.
            throw new RuntimeException(exception);
        }
        return result;
    }
}
