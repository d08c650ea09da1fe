// Stand-in for GMS tasks' TaskExecutors: main posts to the main looper.
package tasks;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

public final class TaskThreads {
    public static final Executor main = command -> new Handler(Looper.getMainLooper()).post(command);

    private TaskThreads() {
    }
}
