/*
 * Runs one of two jobs chosen by kind, with owner, first and second cast to whatever that job
 * expects. Kind 0 shares a property image with text through the system share sheet, started from
 * the detail fragment. Any other kind hands permission results to PermissionsActivity. A caller
 * must pass objects of the matching types, or the casts throw ClassCastException.
 */
package app.property.ui;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.onesignal.core.activities.PermissionsActivity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.Executor;

public final class BackgroundTask implements Runnable {
    public final int kind;
    public final Object owner;
    public final Object first;
    public final Object second;

    public BackgroundTask(Object owner, Object first, Object second, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                PropertyDetailFragment fragment = (PropertyDetailFragment) owner;
                Uri uri = (Uri) first;
                String text = (String) second;

                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("image/jpeg");
                intent.putExtra(Intent.EXTRA_STREAM, uri);
                intent.putExtra(Intent.EXTRA_TEXT, text);
                // The fragment's property must already be loaded, because a null property throws
                // NullPointerException here.
                intent.putExtra(Intent.EXTRA_SUBJECT, fragment.property.getTitle());
                // Without this grant, the receiving app could not read the content URI in
                // EXTRA_STREAM.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                // The chooser lets the user pick the target app each time instead of using a
                // stored default.
                fragment.startActivity(Intent.createChooser(intent, "Share Property"));
                break;
            }

            // Every kind other than 0 lands here. permissions and grantResults go to
            // PermissionsActivity.a unchanged.
            default: {
                String[] permissions = (String[]) this.first;

                int[] grantResults = (int[]) this.second;
                PermissionsActivity.a((PermissionsActivity) this.owner, permissions, grantResults);
            }
        }
    }
}
