package app.handler;

import android.widget.Toast;

import com.pelrolio.propjo.App;
import com.pelrolio.propjo.model.ApiResponse;

import app.property.ui.ProfileEditFragment;
import app.property.ui.ProfileFragment;
import app.util.ImageUploadHelper;
import app.util.LoadingDialogHelper;
import common.DialogOptions;
import network.ApiClient;
import okhttp3.MultipartBody;
import property.api.PropertyApi;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Reply of the profile update (ButtonActionListener kind 6): on success the new name and bio are
 * stored and the profile screen is marked for reload; a picked photo then goes up as the avatar,
 * else the edit screen closes.
 */
public final class ProfileUpdateCallback implements Callback<ApiResponse<Object>> {
    public final ProfileEditFragment fragment;
    public final String name;
    public final String bio;

    public ProfileUpdateCallback(ProfileEditFragment fragment, String name, String bio) {
        this.fragment = fragment;
        this.name = name;
        this.bio = bio;
    }

    @Override
    public void onResponse(Call<ApiResponse<Object>> call, Response<ApiResponse<Object>> response) {
        LoadingDialogHelper.dismissLoading(fragment.getActivity());
        if (!fragment.isAdded()) {
            return;
        }
        ApiResponse<Object> body = response.body();
        if (response.isSuccessful() && body != null && body.isStatus()) {
            App.prefManager.preferences.edit().putString("name", name).putString("bio", bio).apply();
            ProfileFragment.reloadPending = true;
            Toast.makeText(fragment.requireContext(), "Profile updated!", Toast.LENGTH_SHORT).show();
            MultipartBody.Part avatar = fragment.selectedImageUri == null ? null
                    : ImageUploadHelper.createImagePart(fragment.requireContext(), fragment.selectedImageUri, "avatar");
            if (avatar == null) {
                fragment.getParentFragmentManager().popBackStack();
                return;
            }
            // The picked photo goes up as the avatar; kind 6 stores its file name and stays on this screen.
            LoadingDialogHelper.showLoading(fragment.requireContext(), "Uploading photo…");
            ApiClient.getRetrofit().create(PropertyApi.class)
                    .uploadAvatar(DialogOptions.getSessionToken(fragment.requireActivity()), avatar)
                    .enqueue((Callback) new ApiCallbackHandler(6, fragment));
        } else {
            Toast.makeText(fragment.requireContext(),
                    body != null && body.getMessage() != null ? body.getMessage() : "Update failed",
                    Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onFailure(Call<ApiResponse<Object>> call, Throwable t) {
        LoadingDialogHelper.dismissLoading(fragment.getActivity());
        if (fragment.isAdded()) {
            Toast.makeText(fragment.requireContext(), "Network error", Toast.LENGTH_SHORT).show();
        }
    }
}
