/*
 * Stand-in for dagger's InstanceFactory (a provider holding one given value), which no served
 * package offers; named only by unreached code (ApiCallbackHandler.get).
 */
package app.di;

public final class ValueProvider {
    public Object value;
}
