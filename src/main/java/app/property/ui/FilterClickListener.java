/*
 * Click handler for the property list screen: mode 0 opens NotificationActivity, 1 reloads the
 * list, and any other mode applies a quick filter chip. Applying a chip resets all six chips,
 * highlights the tapped one, maps its view id to a category code, replaces the filter with a new
 * one and reloads.
 */
package app.property.ui;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.pelrolio.propjo.R;
import com.pelrolio.propjo.model.FilterData;
import com.pelrolio.propjo.ui.NotificationActivity;

public final class FilterClickListener implements View.OnClickListener {
    private void openNotifications() {
        fragment.startActivity(new Intent(fragment.requireActivity(), NotificationActivity.class));
    }
    
    private void applyQuickFilter(View view) {

        // All six chips are reset before the tapped view is highlighted, so exactly one stays
        // selected; the tapped view must be a TextView for the cast below.
        fragment.styleChip(fragment.quickFilterFifth,false);
        fragment.styleChip(fragment.quickFilterSixth,false);
        fragment.styleChip(fragment.quickFilterThird,false);
        fragment.styleChip(fragment.quickFilterSecond,false);
        fragment.styleChip(fragment.quickFilterFourth,false);
        
        fragment.styleChip(fragment.quickFilterFirst,false);
        fragment.styleChip((TextView) view, true);
        // The first chip sets an empty code and the rest map in order to "1" through "5"; a view
        // whose id matches none keeps the previous code.
        if(view.getId()==R.id.quickFilterFirst) {
            fragment.categoryCode="";
        }else if (view.getId()==R.id.quickFilterSecond) {
            fragment.categoryCode = "1";
        }else if (view.getId()==R.id.quickFilterThird) {
            fragment.categoryCode = "2";
        }else if (view.getId()==R.id.quickFilterFourth) {
            fragment.categoryCode = "3";
        }else if (view.getId()==R.id.quickFilterFifth) {
            fragment.categoryCode = "4";
        }else if (view.getId()==R.id.quickFilterSixth) {
            fragment.categoryCode = "5";
        }
            // A fresh FilterData replaces earlier filter settings, so the quick filter is not
            // combined with them.
            fragment.filter = new FilterData();
            fragment.updateFilterLabel();
            fragment.loadProperties();

    }

    @Override
    public void onClick(View v) {
        switch (mode) {
            case 0:openNotifications();return;
            case 1:fragment.loadProperties();return;
            default:applyQuickFilter(v);
        }

    }

    public FilterClickListener(PropertyListFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    public final int mode;
    public final PropertyListFragment fragment;
}
