/*
 * Stand-in for Firebase Messaging's activity-lifecycle intent handler (FcmLifecycleCallbacks),
 * which no served package offers; named only by unreached code (RunnableTask kind 13).
 */
package messaging;

import android.content.Intent;

public final class IntentHandler {
    public static void handleIntent(Intent intent) {
    }
}
