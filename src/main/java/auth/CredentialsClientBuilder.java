/*
 * Factory the credentials API uses to create its client: it casts the untyped options to
 * AuthOptions and passes them, with the context, looper, client settings and both listeners, to a
 * new CredentialsClient.
 */
package auth;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.internal.ClientSettings;

import credentials.CredentialsClient;

public final class CredentialsClientBuilder extends Api.AbstractClientBuilder {
    @Override
    public final Api.Client buildClient(Context context, Looper looper, ClientSettings clientSettings,
                                        Object apiOptions, GoogleApiClient.ConnectionCallbacks callbacks,
                                        GoogleApiClient.OnConnectionFailedListener listener) {
        // Options of any other type throw ClassCastException; null passes the cast.
        AuthOptions authOptions = (AuthOptions) apiOptions;
        return new CredentialsClient(context, looper, clientSettings, authOptions, callbacks, listener);
    }
}
