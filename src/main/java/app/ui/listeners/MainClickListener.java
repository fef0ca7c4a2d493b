/*
 * Any kind other than 0 falls through the switch, and the click does nothing.
 */
package app.ui.listeners;

import android.view.View;

import app.property.ui.PostPropertyFragment;

import com.pelrolio.propjo.ui.MainActivity;

/**
 * Kind 0 is the FAB: opens the post form as a pushed screen.
 */
public final class MainClickListener implements View.OnClickListener {
    public final MainActivity activity;
    public final int kind;

    public MainClickListener(MainActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        switch (kind) {
            case 0:
                // replaceFragment hides the bottom bar and FAB; BackStackListener shows them again
                // once the back stack is empty.
                activity.replaceFragment(new PostPropertyFragment());
                break;
        }
    }
}
