/*
 * Builds, once at class load, the sign-in API descriptor that pairs a SignInClientBuilder with
 * SIGN_IN_CLIENT_KEY under the name "Auth.GOOGLE_SIGN_IN_API". A credentials descriptor is built
 * the same way with its own key, and reading ProxyApi.PROXY_API first makes that class run its
 * static setup.
 */
package auth;

import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.internal.zbd;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.auth.api.AuthProxyOptions;

public final class AuthApi {
    public static final Api.ClientKey SIGN_IN_CLIENT_KEY;
    public static final Api<GoogleSignInOptions> GOOGLE_SIGN_IN_API;

    static {
        Api.ClientKey credentialsClientKey = new Api.ClientKey();
        SIGN_IN_CLIENT_KEY = new Api.ClientKey();
        
        Api.AbstractClientBuilder credentialsBuilder = new CredentialsClientBuilder();
        
        Api.AbstractClientBuilder signInBuilder = new SignInClientBuilder();
        // Touching the proxy API initializes ProxyApi
        Api<AuthProxyOptions> proxyApi = ProxyApi.PROXY_API;
        Api credentialsApi = new Api("Auth.CREDENTIALS_API", credentialsBuilder, credentialsClientKey);
        GOOGLE_SIGN_IN_API = new Api("Auth.GOOGLE_SIGN_IN_API", signInBuilder, SIGN_IN_CLIENT_KEY);
        new zbd();
    }
}
