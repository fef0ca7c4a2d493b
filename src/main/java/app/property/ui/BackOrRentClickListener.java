/*
 * One click listener serves two buttons of the posting form, chosen by the action code given at
 * construction. Action 0 pops the host activity's fragment back stack, and any other value sets
 * the listing type to rent.
 */
package app.property.ui;

import android.view.View;

public final class BackOrRentClickListener implements View.OnClickListener {
    public final int action;
    public final PostPropertyFragment form;

    public BackOrRentClickListener(PostPropertyFragment form, int action) {
        this.action = action;
        this.form = form;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0:
                this.form.requireActivity().getSupportFragmentManager().popBackStack();
                break;
            default:
                this.form.setListingType("rent");
                break;
        }
    }
}
