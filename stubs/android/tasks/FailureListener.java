// Stand-in for GMS tasks' OnFailureListener: told why a task failed.
package tasks;

public interface FailureListener {
    void onFailure(Exception exception);
}
