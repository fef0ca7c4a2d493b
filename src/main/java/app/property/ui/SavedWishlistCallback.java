/*
 * Does nothing with wishlist replies: both callbacks are empty, so the result and completion of
 * the sent action are ignored.
 */
package app.property.ui;

import app.callback.WishlistCallback;
import com.zalrelin.lib.req.call.SubscriptionInfo;

public final class SavedWishlistCallback implements WishlistCallback{
    @Override
    public void handleResponse(String status, String message, SubscriptionInfo info) {

    }

    @Override
    public void onComplete() {

    }
}
