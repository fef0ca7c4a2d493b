/*
 * Memoises a delegate Provider: the first get() calls the delegate once under a lock, stores the
 * result in instance and drops the delegate, and later calls return the stored value without
 * locking. Both fields are volatile, so the unlocked read sees a fully published value.
 */
package app.di;

public final class ScopedProvider<T> implements javax.inject.Provider<T> {
    /**
     * Sentinel for "not computed yet", compared by identity, so even a null result is cached like
     * any other.
     */
    public static final Object UNINITIALIZED = new Object();
    public volatile Provider<T> delegate;
    public volatile Object instance;

    public static javax.inject.Provider create(Provider delegate) {
        if ((Object) delegate instanceof ScopedProvider) {
            return delegate;
        }
        ScopedProvider provider = new ScopedProvider<>();
        provider.instance = UNINITIALIZED;
        provider.delegate = delegate;
        return provider;
    }

    @Override
    public T get() {
        Object current = this.instance;
        Object uninitialized = ScopedProvider.UNINITIALIZED;
        if (current == uninitialized) {
            Object result;
            synchronized (this) {
                result = this.instance;
                if (result == uninitialized) {
                    result = this.delegate.get();
                    Object existing = this.instance;
                    // The delegate's get() may have re-entered this provider on the same thread
                    // (the lock is reentrant) and stored a value; a different value then signals a
                    // cycle and is rejected, while the same value is accepted.
                    if (existing != uninitialized && existing != result) {
                        throw new IllegalStateException("Scoped provider was invoked recursively returning different results: " + existing + " & " + result + ". This is likely due to a circular dependency.");
                    }
                    this.instance = result;
                    // Dropping the delegate lets it be collected once the value is fixed.
                    this.delegate = null;
                }
            }
            return (T) result;
        }
        return (T) current;
    }
}
