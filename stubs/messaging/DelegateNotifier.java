/*
 * Stand-in for Firebase Messaging's proxy notification initializer (the notification delegation
 * setter), which no served package offers; named only by unreached code (RunnableTask kind 14).
 */
package messaging;

import android.content.Context;

import com.google.android.gms.tasks.TaskCompletionSource;

public final class DelegateNotifier implements Runnable {
    public DelegateNotifier(Context context, boolean enabled, TaskCompletionSource completionSource) {
    }

    @Override
    public void run() {
    }
}
