/*
 * Handles the Retrofit reply for the notification list; kind is stored by the constructor, but the
 * callbacks never check it.
 */
package app.ui.listeners;

import android.view.View;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.pelrolio.propjo.model.CommonCallback;
import com.pelrolio.propjo.ui.NotificationActivity;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Kind 0: the notification list reply. Rows go into the activity's list in place (the adapter
 * holds that same list); an empty reply or a failure shows the empty view.
 */
public final class NotificationCallback implements Callback<List<CommonCallback>> {
    public final int kind;
    public final NotificationActivity activity;

    public NotificationCallback(int kind, NotificationActivity activity) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public void onResponse(Call<List<CommonCallback>> call, Response<List<CommonCallback>> response) {
        List<CommonCallback> body = response.body();
        // A non-2xx response, a null body or an empty list all leave the current rows untouched
        // and hand off to the activity's static showNoResults.
        if (!response.isSuccessful() || body == null || body.isEmpty()) {
            NotificationActivity.showNoResults(activity);
            return;
        }
        ShimmerFrameLayout shimmerLayout = activity.binding.shimmerLayout;
        // The animation is stopped before the layout is hidden and set GONE, so it does not keep
        // running off screen.
        shimmerLayout.stopShimmer();
        shimmerLayout.hideShimmer();
        shimmerLayout.setVisibility(View.GONE);
        activity.binding.recyclerView.setVisibility(View.VISIBLE);
        // The rows are cleared and refilled rather than replaced by a new list, because the
        // adapter reads this same list object; notifyDataSetChanged then rebinds every row.
        activity.notifications.clear();
        activity.notifications.addAll(body);
        activity.adapter.notifyDataSetChanged();
    }

    @Override
    public void onFailure(Call<List<CommonCallback>> call, Throwable t) {
        // Network and conversion errors end the same way as an empty reply.
        NotificationActivity.showNoResults(activity);
    }
}
