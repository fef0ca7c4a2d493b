/*
 * Creates, once at class load, the proxy API descriptor "Auth.PROXY_API", which pairs a
 * ProxyClientBuilder with a key of its own.
 */
package auth;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.auth.api.AuthProxyOptions;

public final class ProxyApi {
    public static final Api<AuthProxyOptions> PROXY_API;

    static {
        Api.ClientKey key = new Api.ClientKey();
        ProxyClientBuilder builder = new ProxyClientBuilder();
        Api proxyApi = new Api("Auth.PROXY_API", builder, key);
        PROXY_API = proxyApi;
    }
}
