/*
 * Stand-in for Firebase components' EventHandler, which no served package offers; named only by
 * unreached code (RunnableTask kind 6).
 */
package events;

public interface Subscriber {
    void handle();
}
