/*
 * Stand-in for play-services-auth's credentials-API client (an R8-named GmsClient in a package
 * whose name is not a Java name), which no served package offers under a usable name; named only
 * by unreached code (auth/CredentialsClientBuilder).
 */
package credentials;

import android.content.Context;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;

import auth.AuthOptions;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.internal.ClientSettings;
import com.google.android.gms.common.internal.GmsClient;

public final class CredentialsClient extends GmsClient<IInterface> {
    public CredentialsClient(Context context, Looper looper, ClientSettings clientSettings, AuthOptions options,
                             GoogleApiClient.ConnectionCallbacks callbacks,
                             GoogleApiClient.OnConnectionFailedListener listener) {
        super(context, looper, 68, clientSettings, callbacks, listener);
    }

    @Override
    protected IInterface createServiceInterface(IBinder binder) {
        return null;
    }

    @Override
    protected String getServiceDescriptor() {
        return null;
    }

    @Override
    protected String getStartServiceAction() {
        return null;
    }
}
