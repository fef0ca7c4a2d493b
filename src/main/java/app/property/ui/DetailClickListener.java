package app.property.ui;

import android.os.Bundle;
import android.view.View;

import com.pelrolio.propjo.ui.MainActivity;

/**
 * Action 1 is the detail screen's edit button: opens PropertyEditFragment for the loaded property.
 */
public final class DetailClickListener implements View.OnClickListener {
    public final PropertyDetailFragment fragment;
    public final int action;

    public DetailClickListener(PropertyDetailFragment fragment, int action) {
        this.fragment = fragment;
        this.action = action;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 1:
                PropertyEditFragment editFragment = new PropertyEditFragment();
                Bundle bundle = new Bundle();
                // The edit screen reads the listing id under "property_id".
                bundle.putInt("property_id", fragment.property.getId());
                editFragment.setArguments(bundle);
                ((MainActivity) fragment.requireActivity()).replaceFragment(editFragment);
                break;
        }
    }
}
