/*
 * Shows the profile editing screen and fills name, phone, bio and profile picture from values
 * stored in App.prefManager. A character counter in the form "n/500" follows the bio as the user
 * types. Taps on the image area go to ClickAction code 5, and taps on the update button go to
 * ButtonActionListener code 6. Each of these listeners receives this fragment, whose view fields
 * are public. The picker launcher stores the chosen Uri in selectedImageUri and swaps the
 * placeholder for a circular preview.
 */
package app.property.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.google.android.material.textfield.TextInputEditText;
import com.pelrolio.propjo.App;
import com.pelrolio.propjo.R;

import adapters.ButtonActionListener;
import app.ui.listeners.ClickAction;
import app.ui.listeners.ActionClickListener;
import property.api.ApiConfig;

public class ProfileEditFragment extends Fragment {

    /**
     * Stays null until the user picks an image on this screen. Displaying an existing server
     * profile image does not set it.
     */
    public Uri selectedImageUri = null;
    public TextInputEditText nameInput, bioInput;
    public TextView charCounter;
    public ImageView profileImage;
    public TextView placeholderText;
    public FrameLayout imageContainer;
    public TextInputEditText phoneInput;

    /**
     * Registered in a field initializer, so registration happens when the fragment is constructed,
     * before it starts, as the Activity Result API requires.
     */
    public final ActivityResultLauncher<Intent> imagePickerLauncher =
            registerForActivityResult(
                    new ActivityResultContracts.StartActivityForResult(),
                    result -> {
                        if (result.getResultCode() == AppCompatActivity.RESULT_OK
                                && result.getData() != null) {
                            // Each successful pick replaces the previous selection. The
                            // placeholder is then hidden and the image shown.
                            selectedImageUri = result.getData().getData();
                            Glide.with(this).load(selectedImageUri).circleCrop().into(profileImage);
                            placeholderText.setVisibility(View.GONE);
                            profileImage.setVisibility(View.VISIBLE);
                        }
                    }
            );

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_profile_edit, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // This ActionClickListener is the app.ui.listeners class with an (int, Fragment)
        // constructor, not the class of the same name in this package.
        view.findViewById(R.id.backBtn).setOnClickListener(new ActionClickListener(4, this));

        nameInput = view.findViewById(R.id.nameInput);
        TextInputEditText emailInput = view.findViewById(R.id.emailInput);
        phoneInput = view.findViewById(R.id.phoneInput);

        bioInput = view.findViewById(R.id.bioInput);
        charCounter = view.findViewById(R.id.charCounter);
        profileImage = view.findViewById(R.id.profileImage);
        placeholderText = view.findViewById(R.id.placeholderText);
        imageContainer = view.findViewById(R.id.profileUploadArea);

        // A missing name or phone yields null, and setText(null) leaves the field empty.
        nameInput.setText(App.prefManager.preferences.getString("name", null));
        phoneInput.setText(App.prefManager.preferences.getString("phone", null));
        // The bio is read through prefManager.getString, while name and phone above read the
        // preferences object directly.
        bioInput.setText(App.prefManager.getString("bio"));
        // The counter is set once from the initial text, because the watcher is added only
        // afterwards. For example, a stored 120-character bio shows "120/500".
        charCounter.setText(bioInput.length() + "/500");
        String profile = App.prefManager.getString("profile");
        // Only a non-empty stored path is loaded, and it is prefixed with ApiCallbackHandler's
        // sibling setting ApiConfig.imageBaseUrl. Otherwise the placeholder text stays visible.
        if (profile != null && !profile.isEmpty()) {
            placeholderText.setVisibility(View.GONE);
            profileImage.setVisibility(View.VISIBLE);

            Glide.with(this)
                    .load(ApiConfig.imageBaseUrl + profile)
                    .circleCrop()
                    .into(profileImage);
        }
        bioInput.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
                // This only displays the length against 500. The watcher never shortens the text.
                charCounter.setText(s.length() + "/500");
            }
            @Override public void afterTextChanged(Editable s) {}
        });

        imageContainer.setOnClickListener(new ClickAction(5, this));

        view.findViewById(R.id.updateProfileBtn).setOnClickListener(new ButtonActionListener(6, this));
    }
}
