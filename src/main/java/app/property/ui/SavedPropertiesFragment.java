/*
 * Lists the user's saved properties. It sets up a RecyclerView with a PropertyAdapter whose
 * listener either removes an entry (locally, from the list and via a server action) or opens
 * PropertyDetailFragment. Only for a logged-in user does it then fetch the saved list, filling the
 * adapter or showing the empty text. A user who is not logged in sees the empty text, and no
 * request is sent.
 */
package app.property.ui;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import adapters.PropertyAdapter;
import config.PropertyActions;
import common.DialogOptions;
import network.ApiClient;
import app.util.PropertyDatabaseHelper;
import property.api.PropertyApi;

import com.pelrolio.propjo.App;
import com.pelrolio.propjo.R;
import com.pelrolio.propjo.model.ApiResponse;
import com.pelrolio.propjo.model.Property;
import com.pelrolio.propjo.ui.MainActivity;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SavedPropertiesFragment extends Fragment {

    /**
     * Kept as a field so the request callback below can hide it.
     */
    public ProgressBar progressBar;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_saved_properties, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        TextView emptyText = view.findViewById(R.id.emptyText);

        progressBar  = view.findViewById(R.id.progressBar);

        PropertyAdapter adapter = new PropertyAdapter(requireContext());
        recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
        recyclerView.setAdapter(adapter);

        // onFavoriteToggle removes the saved entry, while onItemClick opens the detail screen.
        adapter.listener = new PropertyAdapter.PropertyListener() {
            @Override
            public void onFavoriteToggle(Property property, int position) {

                PropertyDatabaseHelper db = PropertyDatabaseHelper.getInstance(requireContext());

                // The local database row is removed first. The server then gets the "addWishlist"
                // action with this id, but SavedWishlistCallback ignores the reply, so the row
                // disappears from the list whatever the server answers.
                db.removeSavedProperty(property.getId());

                Toast.makeText(requireContext(),
                        "Removed from saved",
                        Toast.LENGTH_SHORT).show();
                PropertyActions.sendAction(requireActivity(),
                        "addWishlist",
                        String.valueOf(property.getId()),
                        App.prefManager.preferences,new SavedWishlistCallback());

                // Removes by object, then notifies by position. The adapter's position must be
                // this property's index, or the shown rows go out of step with the list.
                adapter.properties.remove(property);
                adapter.notifyItemRemoved(position);
            }

            // The cast requires the host activity to be MainActivity. A null type makes the detail
            // screen load through getProperty.
            @Override
            public void onItemClick(Property property) {
                ((MainActivity)requireActivity()).replaceFragment(PropertyDetailFragment.newInstance(property.getId(), null));

            }
        };

        // Returns before any token is read, so guests never trigger a request.
        if (!App.prefManager.isLoggedIn()) {
            emptyText.setVisibility(View.VISIBLE);
            return;
        }

        PropertyApi api = ApiClient.getRetrofit().create(PropertyApi.class);


        String sessionToken = DialogOptions.getSessionToken(requireActivity());

        api.getSavedProperties(sessionToken).enqueue(new Callback<ApiResponse<List<Property>>>() {

            @Override
            public void onResponse(Call<ApiResponse<List<Property>>> call,
                                   Response<ApiResponse<List<Property>>> response) {

                // Hidden on every response, including HTTP errors and a false status.
                progressBar.setVisibility(View.GONE);

                if (response.isSuccessful() && response.body() != null) {

                    if (response.body().isStatus()) {

                        List<Property> data = response.body().getData();

                        // A null or empty data list shows the empty text instead of rows.
                        if (data != null && !data.isEmpty()) {

                            // Replaces the adapter's list with the response list and redraws every
                            // row. Later removals in onFavoriteToggle act on this same list.
                            adapter.properties = data;
                            adapter.notifyDataSetChanged();

                        } else {
                            emptyText.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<ApiResponse<List<Property>>> call, Throwable t) {
                // A network failure is logged and shown to the user as an empty list.
                Log.d("saved_property___","onFailure: "+t.getLocalizedMessage());
                progressBar.setVisibility(View.GONE);
                emptyText.setVisibility(View.VISIBLE);
            }
        });
    }
}
