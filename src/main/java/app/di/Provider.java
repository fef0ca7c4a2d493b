/*
 * Marker interface that adds nothing to javax.inject.Provider.
 */
package app.di;

public interface Provider<T> extends javax.inject.Provider<T> {
}
