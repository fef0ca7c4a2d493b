/*
 * Contract for a sign-in Api client: set or clear an account accessor, register sign-in callbacks
 * and dispatch a sign-in result.
 */
package signin;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.internal.IAccountAccessor;

import com.google.android.gms.signin.internal.zae;

public interface SignInClient extends Api.Client {
    public abstract void setAccount(IAccountAccessor accountAccessor, boolean flag);

    public abstract void clearAccount();

    public abstract void setCallbacks(zae signInCallbacks);

    public abstract void dispatchSignInResult();
}
