// Stand-in for GMS tasks' TaskCompletionSource: owns a PendingTask and completes it.
package tasks;

public final class TaskSource {
    public final PendingTask task = new PendingTask();

    /** Completes the task with a result; false when it was already complete. */
    public boolean setResult(Object result) {
        return task.complete(result, null);
    }

    /** Fails the task; false when it was already complete. */
    public boolean setException(Exception exception) {
        return task.complete(null, exception);
    }
}
