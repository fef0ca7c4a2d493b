package app.callback;

import com.zalrelin.lib.req.call.SubscriptionInfo;

/**
 * Result of an encrypted action (PropertyActions.sendAction): the decrypted status and message with
 * the whole reply, or onComplete when the request or its decoding failed.
 */
public interface WishlistCallback {
    void handleResponse(String status, String message, SubscriptionInfo info);

    void onComplete();
}
