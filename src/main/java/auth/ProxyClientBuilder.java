package auth;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.internal.ConnectionCallbacks;
import com.google.android.gms.common.api.internal.OnConnectionFailedListener;
import com.google.android.gms.common.internal.ClientSettings;

import proxy.ProxyClient;

/**
 * Creates the client for the proxy API.
 */
public final class ProxyClientBuilder extends Api.AbstractClientBuilder {
    @Override
    public final Api.Client buildClient(Context context, Looper looper, ClientSettings clientSettings,
                                        Object apiOptions, ConnectionCallbacks callbacks,
                                        OnConnectionFailedListener fallbackListener) {
        // Options must be ProxyOptions or null. Callbacks and listener are handed to ProxyClient
        // unchanged.
        ProxyOptions proxyOptions = (ProxyOptions) apiOptions;
        return new ProxyClient(context, looper, clientSettings, proxyOptions, callbacks, fallbackListener);
    }
}
