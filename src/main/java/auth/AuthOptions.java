/*
 * Immutable options value with an enabled flag and an optional account name, both copied from an
 * AuthOptionsBuilder; DEFAULT has enabled false and no account name.
 */
package auth;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.internal.Objects;

import java.util.Arrays;

@Deprecated
public final class AuthOptions implements Api.ApiOptions.Optional {
    public final boolean enabled;
    public final String accountName;

    // ---- Static default instance ----

    public static final AuthOptions DEFAULT;

    static {
        AuthOptionsBuilder builder = new AuthOptionsBuilder();
        builder.enabled = Boolean.FALSE;
        DEFAULT = new AuthOptions(builder);
    }

    // ---- Constructor ----

    public AuthOptions(AuthOptionsBuilder builder) {
        // The builder's Boolean is unboxed here, so a builder whose enabled was never set throws
        // NullPointerException.
        this.enabled = builder.enabled;
        this.accountName = builder.accountName;
    }

    // ---- equals ----

    @Override
    public final boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof AuthOptions)) return false;
        AuthOptions other = (AuthOptions) o;
        // Equality comes down to enabled and accountName, with accountName compared null-safely.
        return Objects.equal(null, null)
            && this.enabled == other.enabled
            && Objects.equal(this.accountName, other.accountName);
    }

    // ---- hashCode ----

    @Override
    public final int hashCode() {
        // Hashes the same fields that equals compares, so equal options hash alike.
        return Arrays.hashCode(new Object[]{
            null,
            Boolean.valueOf(this.enabled),
            this.accountName
        });
    }
}
