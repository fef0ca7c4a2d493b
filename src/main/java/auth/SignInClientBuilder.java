/*
 * Supplies the sign-in API's client and its implied scopes. buildClient casts the options to
 * GoogleSignInOptions and passes them to a new zbe, and getImpliedScopes reports the scopes those
 * options request.
 */
package auth;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.internal.zbe;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.internal.ClientSettings;

import java.util.Collections;
import java.util.List;

public final class SignInClientBuilder extends Api.AbstractClientBuilder {
    @Override
    public final Api.Client buildClient(Context context, Looper looper, ClientSettings clientSettings,
                                        Object apiOptions, GoogleApiClient.ConnectionCallbacks callbacks,
                                        GoogleApiClient.OnConnectionFailedListener listener) {
        // Options of another type throw ClassCastException here.
        GoogleSignInOptions options = (GoogleSignInOptions) apiOptions;
        return new zbe(context, looper, clientSettings, options, callbacks, listener);
    }

    @Override
    public final List getImpliedScopes(Object apiOptions) {
        GoogleSignInOptions options = (GoogleSignInOptions) apiOptions;
        // With no options there are no scopes, so an empty list is returned and getScopes is never
        // called on null.
        if (options == null) {
            return Collections.EMPTY_LIST;
        }
        return options.getScopes();
    }
}
