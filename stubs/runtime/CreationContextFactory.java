/*
 * Stand-in for Firebase datatransport's CreationContextFactory (built from a Context and two
 * clocks), which no served package offers; named only by unreached code (ApiCallbackHandler.get).
 */
package runtime;

import android.content.Context;

import config.PropertyActions;

import factory.Factory;

import helper.AppHelper;

public final class CreationContextFactory implements Factory {
    public CreationContextFactory(Context context, AppHelper wallClock, PropertyActions monotonicClock) {
    }
}
