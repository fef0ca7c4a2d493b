package app.ui;

import android.app.Activity;
import android.content.Intent;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import app.property.ui.PostPropertyFragment;

/**
 * Kind 3 takes PostPropertyFragment's photo picks (single pick or multi-select): the photos are
 * added to photoUris, photoUri follows the last one and the thumbnails are rebuilt.
 */
public final class ActivityResultAction implements ActivityResultCallback<ActivityResult> {
    public final int kind;
    public final Object target;

    public ActivityResultAction(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onActivityResult(ActivityResult result) {
        switch (kind) {
            case 3: {
                PostPropertyFragment fragment = (PostPropertyFragment) target;
                Intent data = result.getData();
                if (result.getResultCode() != Activity.RESULT_OK || data == null) return;
                // A multi-select arrives as ClipData; a single pick only through getData().
                if (data.getClipData() != null) {
                    for (int i = 0; i < data.getClipData().getItemCount(); i++) {
                        fragment.photoUris.add(data.getClipData().getItemAt(i).getUri());
                    }
                } else if (data.getData() != null) {
                    fragment.photoUris.add(data.getData());
                }
                if (fragment.photoUris.isEmpty()) return;
                fragment.photoUri = fragment.photoUris.get(fragment.photoUris.size() - 1);
                fragment.refreshPhotoList();
                break;
            }
        }
    }
}
