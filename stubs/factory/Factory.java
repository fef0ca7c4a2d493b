/*
 * Stand-in for Firebase datatransport's backend creation-context factory type, which no served
 * package offers; named only by unreached code (CallbackAdapter.get).
 */
package factory;

public interface Factory {
}
