/*
 * Retrofit callback shared by two edit-screen requests and told apart by mode: 0 reports a
 * thumbnail upload with a toast, and any other value handles the full property update and leaves
 * the screen on success. Each path closes the loading dialog first and touches the fragment's
 * context only if it is still attached.
 */
package app.property.ui;

import android.widget.Toast;

import app.util.LoadingDialogHelper;

import com.pelrolio.propjo.model.ApiResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class PropertyUpdateCallback implements Callback {
    /**
     * 0 for the thumbnail upload; EditActionListener passes 1 for the full update.
     */
    public final int mode;
    public final PropertyEditFragment fragment;

    public PropertyUpdateCallback(PropertyEditFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public void onFailure(Call call, Throwable t) {
        // Both modes close the loading dialog; mode 0 shows nothing else.
        LoadingDialogHelper.dismissLoading(fragment.getActivity());
        switch (mode) {
            case 0:
                break;
            default:
                // A detached fragment has no context for a toast, so the message is skipped.
                if (!fragment.isAdded()) break;
                Toast.makeText(fragment.requireContext(), "Network error", Toast.LENGTH_SHORT).show();
                break;
        }
    }

    @Override
    public void onResponse(Call call, Response response) {
        switch (mode) {
            case 0:
                // Mode 0 needs a 2xx code and status true, like the full update below.
                LoadingDialogHelper.dismissLoading(fragment.getActivity());
                if (fragment.isAdded()) {
                    boolean updated = response.isSuccessful() && response.body() != null && ((ApiResponse) response.body()).isStatus();
                    Toast.makeText(fragment.requireContext(), updated ? "Thumbnail updated" : "Thumbnail upload failed", Toast.LENGTH_SHORT).show();
                }
                return;
            default:
                // The dialog is dismissed before the isAdded check; once the screen is gone there
                // is no activity and nothing is left to close.
                LoadingDialogHelper.dismissLoading(fragment.getActivity());
                if (!fragment.isAdded()) return;
                if (response.isSuccessful() && response.body() != null && ((ApiResponse) response.body()).isStatus()) {
                    Toast.makeText(fragment.requireContext(), "Property updated!", Toast.LENGTH_SHORT).show();
                    // On success the edit screen is popped, returning to the previous screen.
                    fragment.requireActivity().getSupportFragmentManager().popBackStack();
                } else {
                    // Retrofit leaves body null for a non-2xx reply, so the fixed text shows; a
                    // 2xx reply with status false shows the server's own message.
                    String msg = response.body() != null ? ((ApiResponse) response.body()).getMessage() : "Update failed";
                    Toast.makeText(fragment.requireContext(), msg, Toast.LENGTH_SHORT).show();
                }
                return;
        }
    }

}
