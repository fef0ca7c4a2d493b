/*
 * Lists the signed-in user's own properties in a RecyclerView with pull-to-refresh. View setup
 * reads the status argument, builds the adapter and its ListingListener, and calls loadListings
 * once; each swipe calls it again. loadListings either shows a login prompt or enqueues the
 * user-properties request. ApiCallbackHandler, built with code 8 and this fragment, receives the
 * response.
 */
package app.property.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.pelrolio.propjo.App;
import com.pelrolio.propjo.R;
import com.pelrolio.propjo.model.ApiResponse;
import com.pelrolio.propjo.model.Property;

import java.util.List;

import adapters.MyPropertyAdapter;
import network.ApiClient;
import property.api.PropertyApi;
import common.DialogOptions;
import app.handler.ApiCallbackHandler;
import retrofit2.Call;

public class MyListingsFragment extends Fragment {
    public MyPropertyAdapter adapter;
    public RecyclerView recyclerView;
    public TextView emptyText;
    public ProgressBar progressBar;
    public SwipeRefreshLayout refreshLayout;
    public String status;

    /**
     * The adapter's row actions (edit, mark sold, open) reach this fragment through it.
     */
    public static class ListingListener {
        public final MyListingsFragment fragment;

        public ListingListener(MyListingsFragment fragment) {
            this.fragment = fragment;
        }
    }

    public void loadListings() {
        // When logged out, no request is made. The refresh spinner and progress bar are turned off
        // here because the swipe listener shows the progress bar before calling this method.
        if (!App.prefManager.isLoggedIn()) {
            emptyText.setText("Please login to view your listings");
            emptyText.setVisibility(View.VISIBLE);
            refreshLayout.setRefreshing(false);
            progressBar.setVisibility(View.GONE);
            return;
        }

        PropertyApi api = ApiClient.getRetrofit().create(PropertyApi.class);
        // The session token is read through the activity, so this must run while the fragment is
        // attached; requireActivity throws otherwise.
        Call<ApiResponse<List<Property>>> call = api.getUserProperties(DialogOptions.getSessionToken(this.requireActivity()));

        // The request runs asynchronously, so this method returns before any listing is shown.
        call.enqueue(new ApiCallbackHandler(8, this));
    }

    @Nullable @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_my_listings, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View v, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);

        // Defaults to active both when the fragment has no arguments and when the bundle has no
        // status key.
        status = getArguments() != null ? getArguments().getString("status", "active") : "active";

        recyclerView = v.findViewById(R.id.rv_my_listings);
        refreshLayout = v.findViewById(R.id.swipeRefresh);
        emptyText = v.findViewById(R.id.tv_empty);
        progressBar = v.findViewById(R.id.progressBar);

        adapter = new MyPropertyAdapter(requireContext());
       recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
        recyclerView.setAdapter(adapter);

        // Set action listener on adapter
        adapter.listener = new ListingListener(this);

        refreshLayout.setColorSchemeResources(R.color.colorPrimary);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The progress bar is shown here rather than in loadListings, so the first load in
                // onViewCreated does not set it.
                progressBar.setVisibility(View.VISIBLE);
                loadListings();
            }
        });

        // Runs the first load each time a view is created, including when the view is rebuilt from
        // the back stack.
        loadListings();
    }
}
