/*
 * Factory for the proxy API's client: it casts the untyped options to AuthProxyOptions and passes
 * them, with the context, looper, settings and both listeners, to a new zzbe. Its listener
 * parameters use the internal ConnectionCallbacks and OnConnectionFailedListener types.
 */
package auth;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.internal.ConnectionCallbacks;
import com.google.android.gms.common.api.internal.OnConnectionFailedListener;
import com.google.android.gms.common.internal.ClientSettings;

import com.google.android.gms.auth.api.AuthProxyOptions;
import com.google.android.gms.internal.auth.zzbe;

public final class ProxyClientBuilder extends Api.AbstractClientBuilder {
    @Override
    public final Api.Client buildClient(Context context, Looper looper, ClientSettings clientSettings,
                                        Object apiOptions, ConnectionCallbacks callbacks,
                                        OnConnectionFailedListener fallbackListener) {
        // Options of another type throw ClassCastException; null reaches zzbe unchanged.
        AuthProxyOptions proxyOptions = (AuthProxyOptions) apiOptions;
        return new zzbe(context, looper, clientSettings, proxyOptions, callbacks, fallbackListener);
    }
}
