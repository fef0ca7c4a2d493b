/*
 * Keeps a dot-style page indicator and a "current/total" counter in step with the image pager on
 * the property detail screen. Each selection resizes every dot and swaps its background.
 */
package app.property.ui;

import android.view.View;
import android.widget.LinearLayout;

import androidx.viewpager2.widget.ViewPager2;

public final class IndicatorPageListener extends ViewPager2.OnPageChangeCallback {
    public final PropertyDetailFragment fragment;

    public IndicatorPageListener(PropertyDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onPageSelected(int position) {
        int childCount = this.fragment.indicatorLayout.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View view = this.fragment.indicatorLayout.getChildAt(i);
            boolean selected = i == position;
            int size = this.fragment.dpToPx(selected ? 8 : 6);
            // The cast assumes every indicator dot is a direct child of a LinearLayout. Its width
            // and height are changed in place and then set again so the change takes effect.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
            layoutParams.width = size;
            layoutParams.height = size;
            view.setLayoutParams(layoutParams);
            view.setBackgroundResource(selected ? 2131165359 : 2131165361);
        }
        // Position is zero-based, so the first of five pages shows "1/5".
        this.fragment.counterText.setText((position + 1) + "/" + this.fragment.adapter.getItemCount());
    }
}
