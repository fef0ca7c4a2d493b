/*
 * Shows a searchable, filterable list of properties. onViewCreated binds the views and wires the
 * filter, sort, quick-filter, locality and search controls; each uses a shared listener class told
 * apart by an action code. It then creates the API client and loads the list unless the loaded
 * flag is set. loadProperties builds one query from the filter, categoryCode and the search text,
 * shows the shimmer while waiting, and fills the adapter on success. onDestroyView clears the
 * loaded flag, and styleChip and updateFilterLabel restyle the controls from the current state.
 */
package app.property.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.pelrolio.propjo.R;
import com.pelrolio.propjo.model.ApiResponse;
import com.pelrolio.propjo.model.FilterData;
import com.pelrolio.propjo.model.Property;

import java.util.List;

import adapters.PropertyAdapter;
import listeners.RefreshListener;
import app.ui.listeners.ActionClickListener;
import network.ApiClient;
import property.api.PropertyApi;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PropertyListFragment extends Fragment {
    public EditText searchInput;
    public ImageView searchIcon;
    public RecyclerView recyclerView;
    public SwipeRefreshLayout refreshLayout;
    public ShimmerFrameLayout shimmerLayout;
    public TextView resultCountText;
    public PropertyAdapter adapter;
    public PropertyApi api;
    /**
     * All six chips share one FilterClickListener with action 2, so a click can only be told apart
     * by the view passed to onClick.
     */
    public TextView quickFilterFirst,quickFilterSecond,quickFilterThird,quickFilterFourth,quickFilterFifth,quickFilterSixth;
    public View emptyView;

    public LinearLayout filterContainer;
    public TextView filterButtonLabel;
    public ImageView filterIcon;

    /**
     * Empty by default; sent as the first argument of every getProperties call.
     */
    public String categoryCode = "";
    /**
     * Kept on the fragment instance rather than the view, so chosen filters persist when the view
     * is destroyed and rebuilt.
     */
    public FilterData filter = new FilterData();
    /**
     * Set only after a successful response whose total is above zero, so an empty result leaves it
     * false.
     */
    public boolean loaded = false;
    @Nullable @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_property_list, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View v, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);
        searchInput = v.findViewById(R.id.et_search_input);
        searchIcon = v.findViewById(R.id.iv_search);
        recyclerView = v.findViewById(R.id.rv_properties);
        refreshLayout = v.findViewById(R.id.swipeRefresh);
        shimmerLayout = v.findViewById(R.id.shimmerLayout);
        resultCountText = v.findViewById(R.id.tv_result_count);
        emptyView = v.findViewById(R.id.layoutEmpty);




        quickFilterFirst = v.findViewById(R.id.quickFilterFirst);
        quickFilterSecond = v.findViewById(R.id.quickFilterSecond);
        quickFilterThird = v.findViewById(R.id.quickFilterThird);
        quickFilterFourth = v.findViewById(R.id.quickFilterFourth);


        quickFilterFifth = v.findViewById(R.id.quickFilterFifth);
        quickFilterSixth = v.findViewById(R.id.quickFilterSixth);


        // Filter button
        View btnFilters = v.findViewById(R.id.btnFilters);
        btnFilters.setOnClickListener(new FilterClickListener(this, 1));

        // Locality selector
        View localitySelector = v.findViewById(R.id.localitySelector);
        localitySelector.setOnClickListener(new SearchClickListener(this, 1));

        // Adapter
        Context ctx = requireContext();
        adapter = new PropertyAdapter(ctx);
        recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
        recyclerView.setAdapter(adapter);
        recyclerView.setNestedScrollingEnabled(false);

        adapter.listener = new WishlistActionListener(this);

        // Quick filters
        FilterClickListener listener = new FilterClickListener(this, 2);
        quickFilterFirst.setOnClickListener(listener);
        quickFilterSecond.setOnClickListener(listener);
        quickFilterThird.setOnClickListener(listener);
        quickFilterFourth.setOnClickListener(listener);


        quickFilterFifth.setOnClickListener(listener);
        quickFilterSixth.setOnClickListener(listener);


        // Pull to refresh
        refreshLayout.setColorSchemeResources(R.color.colorPrimary, R.color.colorPrimaryDark);
        refreshLayout.setOnRefreshListener(new RefreshListener(2, this));

        // Sort button
        View btnSort = v.findViewById(R.id.btnSort);
        btnSort.setOnClickListener(new FilterClickListener(this, 0));

        filterContainer = v.findViewById(R.id.filterContainer);
        filterIcon = v.findViewById(R.id.filterIcon);
        filterButtonLabel = v.findViewById(R.id.filterButtonLabel);

        // Must run after filterContainer, filterIcon and filterButtonLabel are looked up, because
        // it styles all three.
        updateFilterLabel();
        filterContainer.setOnClickListener(new ActionClickListener(5, this));

        // Created before loadProperties, which uses this field directly.
        api = ApiClient.getRetrofit().create(PropertyApi.class);

        // Load properties
        if (!loaded) {
            // Guarded by loaded, which onDestroyView clears before any new view is created.
            loadProperties();
        }

        // Search
        searchIcon.setOnClickListener(new SearchClickListener(this, 0));
    }



    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The next view gets a new, empty adapter, so it has to load again.
        loaded = false;
    }

    public final void loadProperties() {
        setLoading(true);
        emptyView.setVisibility(View.GONE);
        // --- Determine purpose ---
        String purposeParam = null;
        // An empty purpose string is treated like null, so the purpose is sent as null rather than
        // as an empty string.
        if (filter.purpose != null && !filter.purpose.isEmpty()) {
            purposeParam = filter.purpose;
        }
        // --- Map price ---
        int minPrice = filter.minPrice != null? filter.minPrice : 0;
        int maxPrice = filter.maxPrice != null? filter.maxPrice : 0;
        // --- Map sortBy ---
        String orderBy = "newest";
        if (filter.sortBy!=null && !filter.sortBy.isEmpty()) {
            orderBy = filter.sortBy;
        }
        // --- Call API with query ---
        Call<ApiResponse<List<Property>>> call = api.getProperties(
                categoryCode,
                purposeParam,
                minPrice,             // price from
                maxPrice,             // price to
                0,
                0,
                orderBy,            // sort by
                searchInput.getText().toString().trim(),
                1,// page number
                20
        );

        // The query always asks for page 1 with a page size of 20 and two fixed zero arguments. On
        // Android, Retrofit delivers these callbacks on the main thread, so they may touch views
        // directly.
        call.enqueue(new Callback<>() {
            @Override
            public void onResponse(Call<ApiResponse<List<Property>>> call,
                                   Response<ApiResponse<List<Property>>> response) {
                // Loading ends on every response, successful or not, before the body is checked.
                setLoading(false);
                refreshLayout.setRefreshing(false);

                if (response.isSuccessful() && response.body() != null && response.body().isStatus()) {
                    List<Property> properties= response.body().getData();
                    // The adapter's list is replaced rather than appended to, and
                    // notifyDataSetChanged redraws every row.
                    adapter.properties = properties;
                    adapter.notifyDataSetChanged();

                    // The count shown comes from the response's total rather than from the size of
                    // the returned list, so the two can differ.
                    int totalResults = response.body().getTotal();

                    resultCountText.setText(totalResults + " Properties Found");

                    if(totalResults>0){
                        loaded = true;
                    }

                    // The empty view depends only on the returned list being empty, not on the
                    // total.
                    if(properties.isEmpty()){
                        emptyView.setVisibility(View.VISIBLE);
                    }
                } else {
                    // A non-success HTTP code, a null body or a false status all lead here.
                    emptyView.setVisibility(View.VISIBLE);
                    if (!isAdded()) return;
                    Toast.makeText(requireContext(), "Failed to load properties", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ApiResponse<List<Property>>> call, Throwable t) {
                setLoading(false);
                refreshLayout.setRefreshing(false);
                emptyView.setVisibility(View.VISIBLE);
                // The toast needs a context, so it is skipped if the fragment was removed while
                // the request ran.
                if (!isAdded()) return;
                Toast.makeText(requireContext(), "Network error: " + t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * A selected chip gets the selected background with white text; an unselected one gets the
     * plain background with primary-colored text.
     */
    public final void styleChip(TextView chip, boolean selected) {
        chip.setBackgroundResource(selected
                ? R.drawable.chip_bg_selected
                : R.drawable.chip_bg);
        chip.setTextColor(requireContext().getColor(
                selected ? R.color.white : R.color.colorPrimary));
    }

    /**
     * The shimmer and the list are shown one at a time. Passing true shows and animates the
     * shimmer and hides the list, and false does the reverse.
     */
    public final void setLoading(boolean loading) {
        if (loading) {
            shimmerLayout.setVisibility(View.VISIBLE);
            shimmerLayout.startShimmer();
            recyclerView.setVisibility(View.GONE);
        } else {
            shimmerLayout.stopShimmer();
            shimmerLayout.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }
    }



    public void updateFilterLabel() {
        // For example, two active filters give the active pill with a white icon and the label
        // "Filter (2)". Zero active filters give the plain pill in primary color labeled "Filter".
        int count = filter.getActiveFilterCount();
        if (count > 0) {
            filterContainer.setBackgroundResource(R.drawable.filter_pill_bg_active);
            filterIcon.setColorFilter(getResources().getColor(R.color.white));
            filterButtonLabel.setTextColor(getResources().getColor(R.color.white));
            filterButtonLabel.setText("Filter (" + count + ")");
        } else {
            filterContainer.setBackgroundResource(R.drawable.filter_pill_bg);
            filterIcon.setColorFilter(getResources().getColor(R.color.colorPrimary));
            filterButtonLabel.setTextColor(getResources().getColor(R.color.colorPrimary));
            filterButtonLabel.setText("Filter");
        }
    }
}
