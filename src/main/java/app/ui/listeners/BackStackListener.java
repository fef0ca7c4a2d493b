package app.ui.listeners;

import androidx.fragment.app.FragmentManager;

import com.pelrolio.propjo.ui.MainActivity;

/**
 * Brings the bottom bar and FAB back once every pushed screen has been popped (replaceFragment
 * hides them).
 */
public final class BackStackListener implements FragmentManager.OnBackStackChangedListener {
    public final MainActivity activity;
    public final FragmentManager fragmentManager;

    public BackStackListener(MainActivity activity, FragmentManager fragmentManager) {
        this.activity = activity;
        this.fragmentManager = fragmentManager;
    }

    @Override
    public void onBackStackChanged() {
        if (fragmentManager.getBackStackEntryCount() == 0) {
            activity.setBottomBarVisible(true);
        }
    }
}
