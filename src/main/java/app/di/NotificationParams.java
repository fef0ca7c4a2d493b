/*
 * Puts two unrelated roles behind one int kind and one Object data. As a notification Bundle,
 * getString looks a key up and, when a "gcm.n." key is absent, retries it with the
 * "gcm.notification." prefix; getBoolean, getInteger, getJsonArray and getLocalizedString all read
 * through it and cast data to Bundle. As a network callback it casts data to the fragment that
 * kind implies: for onComplete and handleResponse, kind 1 means PropertyEditFragment and other
 * kinds PropertyDetailFragment. onResponse reads kind 3 as PostPropertyFragment and any other kind
 * as SubscriptionFragment, while onFailure acts only for kind 3.
 */
package app.di;

import app.property.ui.PropertyDetailFragment;
import app.property.ui.PropertyEditFragment;
import app.property.ui.PostPropertyFragment;
import app.property.ui.SubscriptionFragment;

import app.util.LoadingDialogHelper;
import app.util.PropertyDatabaseHelper;

import app.ui.dialog.ResultDialog;

import com.zalrelin.lib.req.call.SubscriptionInfo;

import app.callback.WishlistCallback;


import config.PropertyActions;

import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.google.android.material.snackbar.BaseTransientBottomBar;
import com.google.gson.Gson;
import com.pelrolio.propjo.model.ApiResponse;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.MissingFormatArgumentException;

import org.json.JSONArray;
import org.json.JSONException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class NotificationParams implements Provider, WishlistCallback, Callback {
    /**
     * Chooses the branch in each callback; the constructors that omit it set 8 for an empty
     * ArrayList and 9 for a copied Bundle, and any value without its own case takes the default
     * branch.
     */
    public final int kind;
    /**
     * Either the Bundle for the key readers or the fragment the callbacks update; get() returns it
     * whatever the kind.
     */
    public final Object data;

    public NotificationParams(int kind, Object data) {
        this.kind = kind;
        this.data = data;
    }

    /**
     * True when the "e" flag equals "1" under either the "gcm.n." or the "gcm.notification."
     * prefix; a missing value counts as false because "1".equals(null) is false. The Bundle is
     * read directly, not through getString.
     */
    public static boolean hasNotificationFlag(Bundle bundle) {
        if (!"1".equals(bundle.getString("gcm.n.e"))) {
            if ("1".equals(bundle.getString("gcm.n.e".replace("gcm.n.", "gcm.notification.")))) {
                return true;
            } else {
                return false;
            }
        } else {
            return true;
        }
    }

    private void onStartNoop() {
    }

    private void onErrorNoop(Call call, Throwable throwable) {
    }

    /**
     * Used only to shorten keys in log messages: "gcm.n.title" becomes "title" (6 is the length of
     * "gcm.n."), while other keys, including "gcm.notification." ones, come back unchanged.
     */
    public static String stripGcmPrefix(String str) {
        if (str.startsWith("gcm.n.")) {
            str = str.substring(6);
        }
        return str;
    }

    @Override
    public void onComplete() {
        // Only kind 1 closes its fragment's loading dialog; every other kind ignores completion.
        switch (this.kind) {
            case 1:
                LoadingDialogHelper.dismissLoading(((PropertyEditFragment) this.data).getActivity());
                break;
            default:
                break;
        }
    }

    @Override
    public void handleResponse(String status, String message, SubscriptionInfo info) {
        PropertyEditFragment editFragment;
        PropertyDetailFragment fragment;
        switch (this.kind) {
            case 1:
                editFragment = (PropertyEditFragment) this.data;
                LoadingDialogHelper.dismissLoading(editFragment.getActivity());
                // The dialog is closed first so it never stays open; once the fragment is
                // detached, requireContext() would throw, so nothing else is done.
                if (!editFragment.isAdded()) return;
                // Only "201" counts as success, giving a toast and a back-stack pop; any other
                // status shows the server message. A null status throws here.
                if (status.equals("201")) {
                    Toast.makeText(editFragment.requireContext(), "Property marked as sold!", Toast.LENGTH_SHORT).show();
                    editFragment.requireActivity().getSupportFragmentManager().popBackStack();
                } else {
                    Toast.makeText(editFragment.requireContext(), message, Toast.LENGTH_SHORT).show();
                }
                return;

            default:
                // Other kinds cast data to PropertyDetailFragment only on "201"; any other status
                // does nothing, with no toast and no cast.
                if (status.equals("201")) {
                    fragment = (PropertyDetailFragment) this.data;
                    // Flips the saved state first, so the icon, the database write and the toast
                    // below all follow the new value: a change from false to true means the
                    // property was saved.
                    fragment.loaded = !fragment.loaded;
                    fragment.editButton.setImageResource(fragment.loaded
                            ? 2131165512
                            : 2131165511);

                    PropertyDatabaseHelper dbHelper = PropertyDatabaseHelper.getInstance(fragment.requireContext());

                    if (fragment.loaded) {
                        int propertyId = fragment.property.getId();
                        android.database.sqlite.SQLiteDatabase db = dbHelper.getWritableDatabase();
                        android.content.ContentValues cv = new android.content.ContentValues();
                        cv.put("property_id", propertyId);
                        // CONFLICT_REPLACE makes saving an already stored property id replace its
                        // row instead of failing, so repeated saves do not raise.
                        db.insertWithOnConflict("saved_properties", null, cv, android.database.sqlite.SQLiteDatabase.CONFLICT_REPLACE);
                    } else {
                        dbHelper.removeSavedProperty(fragment.property.getId());
                    }

                    Toast.makeText(fragment.requireContext(),
                            fragment.loaded ? "Saved to wishlist" : "Removed from wishlist",
                            Toast.LENGTH_SHORT).show();
                    return;
                }
                break;
        }
    }

    /**
     * "1" or "true" in any letter case gives true; a missing key gives false, since
     * Boolean.parseBoolean(null) is false.
     */
    public boolean getBoolean(String key) {
        String str = getString(key);
        return "1".equals(str) || Boolean.parseBoolean(str);
    }

    /**
     * Null for a missing or empty value and for one that is not a decimal int, such as "12a" or
     * "3000000000"; only that last case logs a warning.
     */
    public Integer getInteger(String key) {
        String str = getString(key);
        if (!TextUtils.isEmpty(str)) {
            try {
                return Integer.parseInt(str);
            } catch (NumberFormatException e) {
                Log.w("NotificationParams", "Couldn't parse value of " + stripGcmPrefix(key) + "(" + str + ") into an int");
                return null;
            }
        } else {
            return null;
        }
    }

    /**
     * Null for a missing or empty value and, with a warning, for text that is not a JSON array,
     * such as "{}".
     */
    public JSONArray getJsonArray(String key) {
        String str = getString(key);
        if (TextUtils.isEmpty(str)) {
            return null;
        } else {
            try {
                return new JSONArray(str);
            } catch (JSONException e) {
                Log.w("NotificationParams", "Malformed JSON for key " + stripGcmPrefix(key) + ": " + str + ", falling back to default");
                return null;
            }
        }
    }

    /**
     * Tries sources in order: the literal value of key; otherwise the string resource named by key
     * + "_loc_key" in packageName, formatted with the JSON array at key + "_loc_args". Example:
     * with "gcm.n.body" unset, "gcm.n.body_loc_key" naming an existing resource and
     * "gcm.n.body_loc_args" = ["5"], the result is that resource formatted with "5". Each lookup
     * goes through getString, so the "gcm.notification." spellings match as well.
     */
    public String getLocalizedString(Resources resources, String packageName, String key) {
        String str = getString(key);
        if (!TextUtils.isEmpty(str)) {
            return str;
        }

        String locKeyName = getString(key.concat("_loc_key"));
        if (!TextUtils.isEmpty(locKeyName)) {
            int resIdentifier = resources.getIdentifier(locKeyName, "string", packageName);
            // getIdentifier returns 0 when no string resource has that name, so the caller gets
            // null and keeps its own default.
            if (resIdentifier == 0) {
                Log.w("NotificationParams", stripGcmPrefix(key.concat("_loc_key")) + " resource not found: " + key + " Default value will be used.");
                return null;

            } else {
                JSONArray jsonArray = getJsonArray(key.concat("_loc_args"));

                String[] formatArgs;
                if (jsonArray == null) {
                    formatArgs = null;
                } else {
                    int length = jsonArray.length();
                    formatArgs = new String[length];

                    for (int i = 0; i < length; i++) {
                        // optString turns non-string entries into text, so a JSON number 3 is
                        // passed as "3".
                        formatArgs[i] = jsonArray.optString(i);
                    }
                }

                // A missing or malformed args array means no formatting at all, so any
                // placeholders in the resource stay as written.
                if (formatArgs == null) {
                    return resources.getString(resIdentifier);
                }

                try {
                    return resources.getString(resIdentifier, (Object[]) formatArgs);
                } catch (MissingFormatArgumentException exception) {
                    Log.w("NotificationParams", "Missing format argument for " + stripGcmPrefix(key) + ": " + Arrays.toString(formatArgs) + " Default value will be used.", exception);
                    return null;
                }
            }
        }

        // Reached when there is neither a value nor a loc key for key.
        return null;
    }

    @Override
    public Object get() {
        return this.data;
    }

    /**
     * Looks key up in the Bundle; when it is absent and starts with "gcm.n.", the
     * "gcm.notification." form is used instead if that is present. Example: "gcm.n.body" missing
     * and "gcm.notification.body" = "Hi" returns "Hi"; with both missing the result is null. A key
     * present as given always wins.
     */
    public String getString(String key) {
        Bundle data = (Bundle) this.data;
        if (!data.containsKey(key) && key.startsWith("gcm.n.")) {
            String altKey;
            if (!key.startsWith("gcm.n.")) {
                altKey = key;
            } else {
                altKey = key.replace("gcm.n.", "gcm.notification.");
            }
            if (data.containsKey(altKey)) {
                key = altKey;
            }
        }
        return data.getString(key);
    }

    /**
     * The copy keeps only "from" and keys starting "google.c.a."; every other key is removed. The
     * loop walks the original's key set while removing from the copy, so it never changes the set
     * it iterates.
     */
    public Bundle copyNonGoogleBundle() {
        Bundle result = new Bundle((Bundle) this.data);

        for (String key : ((Bundle) this.data).keySet()) {
            if (!key.startsWith("google.c.a.") && !key.equals("from")) {
                result.remove(key);
            }
        }

        return result;
    }


@Override
public void onFailure(Call call, Throwable t) {
    switch (kind) {
        case 3:
            PostPropertyFragment f = (PostPropertyFragment) this.data;
            // A detached fragment has no activity, so then there is no dialog to close and the
            // toast is skipped, because requireContext() would throw.
            LoadingDialogHelper.dismissLoading(f.getActivity());
            if (f.isAdded()) {
                Toast.makeText(f.requireContext(), "Network error: " + t.getMessage(), Toast.LENGTH_SHORT).show();
            }
            break;
        default:
            break;
    }
}

@Override
public void onResponse(Call call, Response r) {
    switch (kind) {
        case 3:
            PostPropertyFragment f = (PostPropertyFragment) this.data;
            // The loading dialog is closed before the isAdded check; a detached fragment has no
            // activity, and the rest is skipped.
            LoadingDialogHelper.dismissLoading(f.getActivity());
            if (!f.isAdded()) return;

            try {
                // Success is checked in two steps: an HTTP success with a body, then the
                // ApiResponse status flag. An HTTP failure or empty body gives a generic toast.
                if (r.isSuccessful() && r.body() != null) {

                    if (((com.pelrolio.propjo.model.ApiResponse) r.body()).isStatus()) {
                        com.pelrolio.propjo.model.Property property =
                                (com.pelrolio.propjo.model.Property) ((com.pelrolio.propjo.model.ApiResponse) r.body()).getData();

                        Toast.makeText(f.requireContext(),
                                ((com.pelrolio.propjo.model.ApiResponse) r.body()).getMessage(),
                                Toast.LENGTH_LONG).show();

                        // With photos picked and a property returned, the photos are uploaded
                        // against the new property's id; otherwise the property list opens at
                        // once.
                        if (!f.photoUris.isEmpty() && property != null) {
                            PostPropertyFragment.uploadPhotos(f, property.getId());
                        } else {
                            f.openPropertyList();
                        }

                    } else {
                        String message = ((com.pelrolio.propjo.model.ApiResponse) r.body()).getMessage();

                        // Pass message to dialog
                        Bundle bundle = new Bundle();
                        // A false status shows the server message as the title of a ResultDialog
                        // that back or an outside touch cannot dismiss, with a PropertyActions(0)
                        // callback.
                        bundle.putString("title", message);
                        PropertyActions callback = new PropertyActions(0);
                        ResultDialog dialog = new ResultDialog();
                        dialog.args = bundle;
                        dialog.callback = callback;
                        dialog.setCancelable(false);
                        dialog.show(f.getChildFragmentManager(), "my_dialog");
                    }

                } else {
                    Toast.makeText(f.requireContext(),
                            "Something went wrong",
                            Toast.LENGTH_SHORT).show();
                }

            } catch (Exception e) {
                // Any exception in this branch, such as a body that is not an ApiResponse, ends in
                // the same generic toast.
                Toast.makeText(f.requireContext(), "Something went wrong", Toast.LENGTH_SHORT).show();
            }
            break;

        default:
            // Every kind but 3 lands here; a detached fragment is skipped before any view work.
            SubscriptionFragment subscriptionFragment = (SubscriptionFragment) this.data;
            if (!subscriptionFragment.isAdded()) return;

            try {
                // An unsuccessful response or empty body leaves the plan list unchanged.
                if (r.isSuccessful() && r.body() != null) {
                    Gson gson = new Gson();
                    // The data is serialised back to JSON with Gson and parsed as a JSONArray so
                    // that each plan reaches addPlanView as a JSONObject; if it is not a JSON
                    // array, the JSONException is swallowed and the old plans stay, because views
                    // are cleared only after parsing succeeds.
                    String listJson = gson.toJson(((ApiResponse) r.body()).getData());

                    org.json.JSONArray arr = new org.json.JSONArray(listJson);
                    subscriptionFragment.plansContainer.removeAllViews();

                    for (int i = 0; i < arr.length(); i++) {
                        SubscriptionFragment.addPlanView(subscriptionFragment, arr.getJSONObject(i));
                    }
                }
            } catch (Exception ignored) {
            }
            break;
    }
}



    /**
     * Kind 8 with an empty ArrayList as data; the Bundle readers would fail on it at the cast.
     */
    public NotificationParams() {
        this.kind = 8;
        this.data = new ArrayList<>();
    }

    /**
     * Kind 9 with a copy of extras, so later changes to the caller's Bundle do not reach this one;
     * this is the form the key readers expect.
     */
    public NotificationParams(Bundle extras) {
        this.kind = 9;
        this.data = new Bundle(extras);
    }
}
