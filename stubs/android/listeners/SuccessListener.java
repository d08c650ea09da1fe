// Stand-in for GMS tasks' OnSuccessListener: told a task's result.
package listeners;

public interface SuccessListener {
    void onSuccess(Object result);
}
