// Stand-in for GMS tasks' Tasks: tasks that are already complete.
package results;

import tasks.PendingTask;
import tasks.TaskSource;

public final class TaskResults {
    private TaskResults() {
    }

    public static PendingTask failed(Exception exception) {
        TaskSource source = new TaskSource();
        source.setException(exception);
        return source.task;
    }
}
