/*
 * The static initializer builds the sign-in Api descriptor from a SignInClientBuilder and a fresh
 * client key, and exposes both the builder and the Api. A second, internal Api and two Scope
 * objects are created but not stored.
 */
package signin;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.Scope;

public final class SignInApi {
    public static final SignInClientBuilder OPTIONS;
    public static final Api API;

    static {
        Api.ClientKey clientKey = new Api.ClientKey();
        Api.ClientKey clientKey2 = new Api.ClientKey();
        SignInClientBuilder clientBuilder = new SignInClientBuilder();

        Api.AbstractClientBuilder internalClientBuilder = new SignInClientBuilder();

        new Scope("profile");
        new Scope("email");

        OPTIONS = clientBuilder;

        API = new Api("SignIn.API", clientBuilder, clientKey);
        new Api("SignIn.INTERNAL_API", internalClientBuilder, clientKey2);

    }
}
