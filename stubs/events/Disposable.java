/*
 * Stand-in for Firebase components' Event, which no served package offers; named only by unreached
 * code (RunnableTask's (Map.Entry, Disposable) constructor).
 */
package events;

public interface Disposable {
}
