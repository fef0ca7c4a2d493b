package app.property.ui;

import android.view.View;
import android.widget.AdapterView;

/**
 * Maps the spinner position to a property type id, so propertyTypeIds must follow the spinner's
 * item order. Clearing the selection keeps the previous selectedCategoryId.
 */
public final class SpinnerSelectionListener implements android.widget.AdapterView.OnItemSelectedListener {
    public final PostPropertyFragment form;

    public SpinnerSelectionListener(PostPropertyFragment form) {
        this.form = form;
    }

    @Override
    public final void onItemSelected(android.widget.AdapterView<?> adapterView, View view, int i, long j) {
        PostPropertyFragment form = this.form;
        // For example, position 2 stores propertyTypeIds[2], which submit then sends as the
        // property type.
        form.selectedCategoryId = form.propertyTypeIds[i];
    }

    @Override
    public final void onNothingSelected(android.widget.AdapterView<?> adapterView) {
    }
}
