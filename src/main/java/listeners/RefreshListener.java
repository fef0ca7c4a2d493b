/*
 * Routes a swipe-refresh gesture by kind to a reload on target, which is kept as Object and cast
 * per kind.
 */
package listeners;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.property.ui.PropertyListFragment;

/**
 * Kind 2: pull to refresh on the home list reloads it.
 */
public final class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    public final int kind;
    public final Object target;

    public RefreshListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onRefresh() {
        // Any kind other than 2 does nothing; for kind 2, target must be a PropertyListFragment or
        // the cast throws ClassCastException.
        switch (kind) {
            case 2:
                ((PropertyListFragment) target).loadProperties();
                break;
        }
    }
}
