/*
 * Stand-in for Material's package-private DropdownMenuEndIconDelegate (the exposed-dropdown end
 * icon), which no served package offers publicly; named only by unreached code (RunnableTask kind 4).
 */
package dropdown;

import android.widget.AutoCompleteTextView;

public final class DropdownView {
    public AutoCompleteTextView autoCompleteView;
    public boolean popupShowing;

    public void onPopupVisibilityChanged(boolean showing) {
    }
}
