package tasks;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import androidx.core.content.FileProvider;

import app.property.ui.BackgroundTask;
import app.property.ui.PropertyDetailFragment;
import property.api.ApiConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * Kind 1 runs on a background thread: downloads the property thumbnail into the cache, then posts
 * the image share (BackgroundTask kind 0) to the main thread. If the image can't be had, the
 * text-only share runs instead. The file is shared through the FileProvider
 * "<package>.fileprovider" (cache-path "images/").
 */
public final class ThumbnailTask implements Runnable {
    public final PropertyDetailFragment fragment;
    public final String thumbnailPath;
    public final String message;
    public final int kind;

    public ThumbnailTask(PropertyDetailFragment fragment, String thumbnailPath, String message, int kind) {
        this.fragment = fragment;
        this.thumbnailPath = thumbnailPath;
        this.message = message;
        this.kind = kind;
    }

    @Override
    public void run() {
        Handler mainHandler = new Handler(Looper.getMainLooper());
        try {
            Context context = fragment.requireContext();
            File dir = new File(context.getCacheDir(), "images");
            dir.mkdirs();
            File file = new File(dir, "share_thumbnail.jpg");
            // Thumbnail paths are relative to ApiConfig.baseUrl, as the list adapters load them.
            try (InputStream in = new URL(ApiConfig.baseUrl + thumbnailPath).openStream();
                 OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            }
            Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
            mainHandler.post(new BackgroundTask(fragment, uri, message, 0));
        } catch (Exception e) {
            mainHandler.post(() -> fragment.shareProperty(message));
        }
    }
}
