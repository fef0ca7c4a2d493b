/*
 * Stand-in for a library-internal result callback (renamed in the recovered code) that no served
 * package offers; named only by unreached code (RunnableTask kind 3).
 */
package callbacks;

public interface ViewCallback {
    void onResult(Object result);
}
