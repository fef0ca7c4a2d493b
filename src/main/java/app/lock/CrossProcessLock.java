/*
 * Keeps two untyped fields whose meaning depends on which constructor built the object. The fields
 * can hold a file channel and its cross-process lock, a Resources object and package name for
 * string lookup, parallel int and float arrays, or a Glide bitmap pool and bitmap encoder for
 * writing drawables to cache files. Each method casts the fields to the types it needs, so it only
 * works on an instance built for that use. Any other instance makes the cast throw
 * ClassCastException.
 */
package app.lock;

import com.bumptech.glide.load.EncodeStrategy;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceEncoder;

import com.bumptech.glide.load.engine.Resource;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;

import com.google.android.gms.common.internal.Preconditions;

import com.bumptech.glide.load.resource.bitmap.BitmapEncoder;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.nio.channels.OverlappingFileLockException;
import java.util.ArrayList;

public final class CrossProcessLock implements ResourceEncoder {
    /**
     * The type held here depends on the constructor: a FileChannel, a Resources, an int array, or
     * whatever the two-argument Object constructor was given.
     */
    public final Object firstValue;
    public final Object secondValue;

    public CrossProcessLock(Object first, Object second) {
        firstValue = first;
        secondValue = second;
    }

    /**
     * Opens "generatefid.lock" in the app's files directory and blocks until the file lock is held.
     * Returns null if the lock could not be created or acquired.
     */
    public static CrossProcessLock acquire(Context context) {
        FileChannel channel = null;
        FileLock lock = null;
        try {
            File file = new File(context.getFilesDir(), "generatefid.lock");
            channel = new RandomAccessFile(file, "rw").getChannel();
            // FileChannel.lock blocks until no other process holds a lock on this file. It throws
            // OverlappingFileLockException if this JVM already holds an overlapping lock, for
            // example from a second acquire before release.
            lock = channel.lock();
            return new CrossProcessLock(channel, lock);
        } catch (IOException | Error | OverlappingFileLockException e) {
            Log.e("CrossProcessLock", "encountered error while creating and acquiring the lock, ignoring", e);
            // Cleanup undoes whatever opened before the failure, so the file is not left open.
            // Errors during cleanup are swallowed so the caller still gets null.
            if (lock != null) {
                try {
                    lock.release();
                } catch (IOException ignored) {
                }
            }
            if (channel != null) {
                try {
                    channel.close();
                } catch (IOException ignored) {
                }
            }
            return null;
        }
    }

    /** Looks up a string resource by name; returns null if there is none. */
    public String getString(String name) {
        String packageName = (String) this.secondValue;
        Resources resources = (Resources) this.firstValue;
        int identifier = resources.getIdentifier(name, "string", packageName);
        // getIdentifier returns 0 when no string with that name exists in the package. That case
        // returns null instead of letting getString throw Resources.NotFoundException.
        if (identifier == 0) {
            return null;
        }
        return resources.getString(identifier);
    }

    /**
     * The lock is released before the channel is closed. If release throws IOException, close is
     * skipped and the error is only logged.
     */
    public void release() {
        try {
            ((FileLock) secondValue).release();
            ((FileChannel) firstValue).close();
        } catch (IOException e) {
            Log.e("CrossProcessLock", "encountered error while releasing, ignoring", e);
        }
    }

    public CrossProcessLock(Context context) {
        Preconditions.checkNotNull(context);
        firstValue = context.getResources();
        // The package that owns this resource id is stored and later passed to getIdentifier by
        // getString.
        secondValue = ((Resources) firstValue).getResourcePackageName(2131886143);
    }

    // Copies the two parallel lists into an int array and a float array.
    public CrossProcessLock(ArrayList values, ArrayList positions) {
        int size = values.size();
        firstValue = new int[size];
        secondValue = new float[size];
        // positions needs at least values.size() elements. A null element makes unboxing throw
        // NullPointerException, and a non-Integer or non-Float element makes the cast throw.
        for (int i = 0; i < size; i++) {
            ((int[]) firstValue)[i] = (Integer) values.get(i);
            ((float[]) secondValue)[i] = (Float) positions.get(i);
        }
    }

    /**
     * For example, CrossProcessLock(a, b) yields values {a, b} at positions {0.0, 1.0}.
     */
    public CrossProcessLock(int start, int end) {
        firstValue = new int[]{start, end};
        secondValue = new float[]{0.0F, 1.0F};
    }

    /**
     * The middle value sits at position 0.5, halfway between the ends.
     */
    public CrossProcessLock(int start, int middle, int end) {
        firstValue = new int[]{start, middle, end};
        secondValue = new float[]{0.0F, 0.5F, 1.0F};
    }

    @Override
    public boolean encode(Object resource, File file, Options options) {
        // The resource's contents must be a BitmapDrawable. Its bitmap is wrapped with the pool
        // from firstValue, and the encoder in secondValue writes it, deciding the returned result.
        Resource drawable = (Resource) resource;
        BitmapResource bitmapResource = new BitmapResource(
                ((BitmapDrawable) drawable.get()).getBitmap(),
                (BitmapPool) this.firstValue);

        boolean b = ((BitmapEncoder) secondValue).encode(bitmapResource, file, options);
        return b;
    }

 @Override
    public EncodeStrategy getEncodeStrategy(Options options) {
        return EncodeStrategy.TRANSFORMED;
    }
}
