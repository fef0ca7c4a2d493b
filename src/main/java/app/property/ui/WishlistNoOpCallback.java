/*
 * Wishlist callback that ignores both the server's reply and completion, for calls where only
 * sending the request matters.
 */
package app.property.ui;

import app.callback.WishlistCallback;

import com.zalrelin.lib.req.call.SubscriptionInfo;

public final class WishlistNoOpCallback implements WishlistCallback {
    @Override
    public void handleResponse(String status, String message, SubscriptionInfo info) {

    }

    @Override
    public void onComplete() {

    }
}
