/*
 * Click handler for the list screen's search: mode 0 checks the search box and, if it has text,
 * replaces the filter and reloads; any other mode only reloads the list.
 */
package app.property.ui;

import android.view.View;
import android.widget.Toast;

import com.pelrolio.propjo.model.FilterData;

public final class SearchClickListener implements View.OnClickListener {
    private void search() {
        // The text is not trimmed, so a query of only spaces still searches.
        if (fragment.searchInput.getText().toString().isEmpty()){
            Toast.makeText(fragment.requireActivity(),"Please enter Property detail",Toast.LENGTH_SHORT).show();
        }else {
            fragment.filter = new FilterData();
            fragment.updateFilterLabel();
            fragment.loadProperties();
        }
    }

    @Override
    public void onClick(View v) {
        switch (mode) {
            case 0:search();return;
            default:fragment.loadProperties();
        }

    }

    public SearchClickListener(PropertyListFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    public final int mode;
    public final PropertyListFragment fragment;
}
