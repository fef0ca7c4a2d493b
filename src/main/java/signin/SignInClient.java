package signin;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.internal.h_2;

import signinimpl.SignInCallbacks;

/**
 * Sign-in client contract: it takes an account and callbacks, clears the account, and dispatches
 * the sign-in result.
 */
public interface SignInClient extends Api.Client {
    public abstract void setAccount(h_2 accountAccessor, boolean flag);

    public abstract void clearAccount();

    public abstract void setCallbacks(SignInCallbacks signInCallbacks);

    public abstract void dispatchSignInResult();
}
