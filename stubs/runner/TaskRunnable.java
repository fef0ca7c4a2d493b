/*
 * Stand-in for a library-internal task (renamed in the recovered code) that no served package
 * offers; named only by unreached code (RunnableTask kind 10).
 */
package runner;

public interface TaskRunnable {
    void execute();
}
