/*
 * Shows the signed-in user's profile from locally stored preferences and asks the server for fresh
 * profile data through ApiCallbackHandler. It also wires the menu rows to shared listener classes.
 * onCreateView builds the binding, which onViewCreated and populateProfile then read. The static
 * reloadPending flag lets a refresh be requested while the screen is away, and the refresh runs
 * when the fragment resumes or becomes visible again.
 */
package app.property.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.viewbinding.ViewBindings;

import com.bumptech.glide.Glide;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.pelrolio.propjo.App;
import com.pelrolio.propjo.R;
import com.pelrolio.propjo.ui.MainActivity;

import de.hdodenhof.circleimageview.CircleImageView;

import config.PropertyActions;
import app.handler.ApiCallbackHandler;
import common.FragmentProfileBinding;
import property.api.ApiConfig;

public class ProfileFragment extends Fragment {

    /**
     * The binding is assigned in onCreateView, so it is null before that callback.
     */
    public FragmentProfileBinding binding;

    /**
     * Because the flag is static, one value is shared by every instance. Each reader clears it
     * before reloading, so one request causes one refresh.
     */
    public static boolean reloadPending = false;

    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is not attached here; the container only supplies layout parameters, and the
        // fragment framework adds the view.
        View view = inflater.inflate(2131492931, container, false);
        // Every lookup throws as soon as the layout lacks an id, so a layout mismatch fails during
        // inflation instead of as a later NullPointerException.
        LinearLayout planUpgradeRow = requireView(view, 2131296377);
        FrameLayout editAvatarFrame = requireView(view, 2131296582);
        LinearLayout optionsContainer = requireView(view, 2131296647);
        // required in the layout, but not kept in the binding
        requireView(view, 2131296676);
        requireView(view, 2131296677);
        LinearLayout logoutRow = requireView(view, 2131296678);
        LinearLayout myListingsRow = requireView(view, 2131296679);
        LinearLayout editProfileRow = requireView(view, 2131296680);
        LinearLayout savedPropertiesRow = requireView(view, 2131296681);
        LinearLayout shareAppRow = requireView(view, 2131296682);
        LinearLayout subscriptionRow = requireView(view, 2131296683);
        CircleImageView profileImage = requireView(view, 2131296791);
        ProgressBar progressBar = requireView(view, 2131296797);
        TextView bioText = requireView(view, 2131296957);
        TextView postedLabel = requireView(view, 2131296959);
        TextView nameText = requireView(view, 2131296961);
        TextView phoneText = requireView(view, 2131296962);
        TextView soldLabel = requireView(view, 2131296963);
        TextView usageLabel = requireView(view, 2131296964);
        TextView versionText = requireView(view, 2131297004);
        TextView planLabel = requireView(view, 2131296965);
        TextView titleText = requireView(view, 2131297013);

        // The cast requires the layout's root element to be a CoordinatorLayout.
        CoordinatorLayout root = (CoordinatorLayout) view;
        // The arguments are positional, so their order must follow the binding constructor's
        // parameters exactly.
        binding = new FragmentProfileBinding(root, planUpgradeRow, editAvatarFrame, optionsContainer, logoutRow,
                myListingsRow, editProfileRow, savedPropertiesRow, shareAppRow, subscriptionRow, profileImage, progressBar,
                bioText, postedLabel, nameText, phoneText, soldLabel, usageLabel, versionText, planLabel, titleText);
        return root;
    }

    // Looks up a child view of the inflated layout and fails when the layout lacks it.
    private static <T extends View> T requireView(View root, int id) {
        // The search covers descendants of root, not only its direct children.
        T child = ViewBindings.findChildViewById(root, id);
        if (child == null) {
            // The resource name turns a bare integer id into a readable name in the error message.
            String resourceName = root.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }
        return child;
    }

    @Override
    public final void onResume() {
        super.onResume();
        // The flag is cleared before the reload, so a second resume without a new request does no
        // extra work.
        if (reloadPending) {
            reloadPending = false;
            populateProfile(); // refresh name, bio and photo
        }
    }

    // MainActivity hides and shows this tab (also under pushed screens), which brings no new onResume.
    @Override
    public final void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden && reloadPending) {
            reloadPending = false;
            populateProfile();
        }
    }

    @Override
    public final void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // With no stored "phone" the label reads just "+91".
        binding.phoneText.setText("+91" + App.prefManager.preferences.getString("phone", ""));
        // Cached values appear at once, before any server response arrives.
        populateProfile();

        // Set navbar and btnAdd
        BottomNavigationView bottomNav = requireActivity().findViewById(R.id.bottomNavigationView);
        FloatingActionButton btnAdd = requireActivity().findViewById(R.id.fabPost);

        // The response is delivered to an ApiCallbackHandler built with code 10 and this fragment.
        PropertyActions.sendAction(requireContext(), "profile", null, App.prefManager.preferences, new ApiCallbackHandler(10, this));

        // Each listener class serves several rows, and the index passed with it tells the rows
        // apart.
        binding.editAvatarFrame.setOnClickListener(new MenuClickListener(this, 0));
        binding.editProfileRow.setOnClickListener(new ShareMenuListener(this, 0));
        binding.myListingsRow.setOnClickListener(new NavigationClickListener(this, 0));

        binding.savedPropertiesRow.setOnClickListener(new MenuClickListener(this, 1));
        binding.subscriptionRow.setOnClickListener(new ShareMenuListener(this, 1));
        binding.planUpgradeRow.setOnClickListener(new NavigationClickListener(this, 1));

        binding.logoutRow.setOnClickListener(new MenuClickListener(this, 2));
        binding.shareAppRow.setOnClickListener(new ShareMenuListener(this, 2));
    }


    public final void populateProfile() {
        // With no stored name the default is null, which TextView shows as empty text.
        binding.nameText.setText(App.prefManager.preferences.getString("name", null));
        binding.bioText.setText(App.prefManager.getString("bio"));
        String profile = App.prefManager.getString("profile");
        // A photo loads only when a non-empty path is stored; otherwise the view keeps whatever
        // image it already shows.
        if (profile != null && !TextUtils.isEmpty(profile)) {
            // The stored path is appended to the configured image base URL, and Glide ties the
            // load to the activity's lifecycle.
            Glide.with(requireActivity()).load(ApiConfig.imageBaseUrl + profile).into(binding.profileImage);
        }
    }

    public final void showFragment(Fragment fragment) {
        // The cast requires the host activity to be MainActivity, so any other host throws
        // ClassCastException.
        MainActivity activity = (MainActivity) requireActivity();
        activity.replaceFragment(fragment);
    }
}
