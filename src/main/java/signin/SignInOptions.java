/*
 * Options type that marks the sign-in Api as taking options, and that SignInClientBuilder expects
 * as its options object.
 */
package signin;

import com.google.android.gms.common.api.Api;

public final class SignInOptions implements Api.ApiOptions.HasOptions {
    @Override
    public final boolean equals(Object obj) {
        throw null;
    }

    @Override
    public final int hashCode() {
        throw null;
    }
}
