package common;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.pelrolio.propjo.App;
import com.pelrolio.propjo.R;

import security.StringDecryptor;

/**
 * Small shared helpers: view lookup for the hand-written bindings, the session values and the
 * cipher key.
 */
public final class DialogOptions {

    private DialogOptions() {
    }

    /**
     * Finds a view with the id among the descendants of rootView (not rootView itself); null when
     * there is none or rootView is not a ViewGroup.
     */
    public static View findChildViewById(View rootView, int id) {
        if (!(rootView instanceof ViewGroup)) {
            return null;
        }
        ViewGroup group = (ViewGroup) rootView;
        int count = group.getChildCount();
        for (int i = 0; i < count; i++) {
            View found = group.getChildAt(i).findViewById(id);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    // The session token ("tok"), sent as "to" with the requests.
    public static String getSessionToken(Activity activity) {
        return App.prefManager.getToken();
    }

    // The signed-in user's id: the phone number the account was made with.
    public static String getUserId(Activity activity) {
        return App.prefManager.getString("phone");
    }

    // Loads the protocol cipher key from the app's resources.
    public static void init(Context context) {
        StringDecryptor.setKey(context.getString(R.string.sn_api));
    }
}
