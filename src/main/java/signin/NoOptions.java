/*
 * A Play services API options type with no settings. Every instance equals every other and all
 * share one hash code, and NO_OPTIONS is a shared instance. The int constructor ignores its
 * argument.
 */
package signin;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.internal.Objects;

import java.util.Arrays;

public final class NoOptions implements Api.ApiOptions.Optional {
    public static final signin.NoOptions NO_OPTIONS = new signin.NoOptions(0);

    public NoOptions() {
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof signin.NoOptions)) {
            return false;
        }

        // No option fields are set, so every compared pair is null
        if (Objects.equal((Object) null, (Object) null) && Objects.equal((Object) null, (Object) null) && Objects.equal((Object) null, (Object) null) && Objects.equal((Object) null, (Object) null) && Objects.equal((Object) null, (Object) null)) {
            return true;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // A fixed array gives every instance the same hash, which matches equals treating all
        // instances as equal.
        return Arrays.hashCode(new Object[]{false, false, null, false, false, null, null, null, null});
    }

    public NoOptions(int i) {
    }
}
