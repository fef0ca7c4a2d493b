/*
 * Handles taps from the property list adapter: toggling the heart flips the property's row in the
 * local saved_properties table, sends an action to the server and redraws that row, while tapping
 * an item opens its detail screen through MainActivity.
 */
package app.property.ui;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.widget.Toast;

import adapters.PropertyAdapter;

import com.pelrolio.propjo.App;
import com.pelrolio.propjo.model.Property;
import com.pelrolio.propjo.ui.MainActivity;

import config.PropertyActions;
import app.util.PropertyDatabaseHelper;

/**
 * onFavoriteToggle toggles the saved state, and onItemClick opens the detail screen.
 */
public final class WishlistActionListener implements PropertyAdapter.PropertyListener {
    @Override
    public void onFavoriteToggle(Property property, int pos) {
        PropertyDatabaseHelper db= PropertyDatabaseHelper.getInstance(fragment.requireContext());
        // The local database decides whether this tap removes or saves the property.
        if (db.isPropertySaved(property.getId())){
            db.removeSavedProperty(property.getId());
            Toast.makeText(fragment.requireContext(),"Removed from saved",Toast.LENGTH_SHORT).show();}
        else {
            int id = property.getId();
            SQLiteDatabase database = db.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("property_id", Integer.valueOf(id));
            // CONFLICT_REPLACE turns a duplicate insert into a replace, so a row already present
            // does not cause an error.
            database.insertWithOnConflict("saved_properties", null, values, SQLiteDatabase.CONFLICT_REPLACE);
            Toast.makeText(fragment.requireContext(),"Saved!",Toast.LENGTH_SHORT).show();}
        PropertyActions.sendAction(fragment.requireActivity(),"addWishlist",String.valueOf(property.getId()),App.prefManager.preferences,
                new WishlistNoOpCallback());
        // Redraws only the tapped row so its heart shows the new saved state.
        fragment.adapter.notifyItemChanged(pos);
    }

    @Override
    public void onItemClick(Property property) {
        ((MainActivity) fragment.requireActivity()).replaceFragment(
                PropertyDetailFragment.newInstance(property.getId(),null));
    }

    public WishlistActionListener(PropertyListFragment listFragment) {
        fragment = listFragment;
    }

    public final PropertyListFragment fragment;

}
