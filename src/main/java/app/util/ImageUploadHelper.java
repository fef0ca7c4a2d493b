/*
 * Turns an image Uri into a multipart form part. The stream is copied into a temp file in the
 * cache directory, and that file is wrapped in a request body. The file name comes from the
 * content provider's display name and the MIME type from the content resolver.
 */
package app.util;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

public final class ImageUploadHelper {

    public static String getDisplayName(Context context, Uri uri) {
        // This fallback, such as image_<millis>.jpg, is kept for non-content schemes, a null or
        // empty cursor, or a missing name column. A null value read from the column replaces it as
        // is.
        String displayName = "image_" + System.currentTimeMillis() + ".jpg";
        if ("content".equals(uri.getScheme())) {
            Cursor cursor = context.getContentResolver().query(uri, null, null, null, null);
            if (cursor != null) {
                try {
                    if (cursor.moveToFirst()) {
                        int nameIndex = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                        if (nameIndex >= 0) {
                            displayName = cursor.getString(nameIndex);
                        }
                    }
                } finally {
                    cursor.close();
                }
            }
        }
        return displayName;
    }

    public static MultipartBody.Part createImagePart(Context context, Uri uri, String parameterName) {
        // try-with-resources closes the input stream on every path, including the early null
        // return.
        try (InputStream inputStream = context.getContentResolver().openInputStream(uri)) {
            if (inputStream == null) return null;

            String displayName = getDisplayName(context, uri);
            String mimeType = context.getContentResolver().getType(uri);
            // Used when the resolver reports no type.
            if (mimeType == null) mimeType = "image/jpeg";

            // createTempFile puts generated characters between the prefix and suffix, giving names
            // like upload_<digits>_photo.png. That name becomes the form-data filename.
            File file = File.createTempFile("upload_", "_" + displayName, context.getCacheDir());
            try (FileOutputStream outputStream = new FileOutputStream(file)) {
                byte[] buffer = new byte[4096];
                int length;
                // Stops at end of stream, where read returns -1, and also on a zero-length read.
                while ((length = inputStream.read(buffer)) > 0) {
                    outputStream.write(buffer, 0, length);
                }
            }

            RequestBody requestBody = RequestBody.create(MediaType.get(mimeType), file);

            return MultipartBody.Part.createFormData(parameterName, file.getName(), requestBody);

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
