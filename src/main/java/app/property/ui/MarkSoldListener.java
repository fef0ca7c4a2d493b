/*
 * Handles a dialog button by sending a markSold action for one property. It passes the property id
 * as a string and the app's stored preferences. MarkSoldCallback gets the result along with the
 * fragment and the row position.
 */
package app.property.ui;

import android.content.DialogInterface;

import com.pelrolio.propjo.App;
import com.pelrolio.propjo.model.Property;

import config.PropertyActions;

public final class MarkSoldListener implements DialogInterface.OnClickListener {
    public final MyListingsFragment fragment;
    public final Property property;
    public final int position;

    public MarkSoldListener(MyListingsFragment fragment, Property property, int position) {
        this.fragment = fragment;
        this.property = property;
        this.position = position;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        MyListingsFragment f = this.fragment;
        PropertyActions.sendAction(f.requireContext(), "markSold",
                String.valueOf(this.property.getId()),
                App.prefManager.preferences, new MarkSoldCallback(f, this.position));
    }
}
