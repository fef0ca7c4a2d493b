/*
 * Stand-in for Firebase datatransport's backend registry (built from a Context and a creation-context
 * factory), which no served package offers; named only by unreached code (CallbackAdapter.get).
 */
package factory;

import android.content.Context;

public final class ContextProvider {
    public ContextProvider(Context context, Factory factory) {
    }
}
