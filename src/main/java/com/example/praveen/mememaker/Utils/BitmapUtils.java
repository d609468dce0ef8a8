/*
 * Loads images from content Uris or app assets at a bounded size, and saves bitmaps to the
 * gallery. Both loaders wrap their source in a StreamOpener and share decodeBounded, which opens
 * the source twice: once for the dimensions and once for the pixels. An IOException or a failed
 * decode ends as a null return.
 */
package com.example.praveen.mememaker.Utils;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.IOException;
import java.io.InputStream;

public class BitmapUtils {

    /**
     * Opens a fresh stream on each call, so the image can be read once for its size and once for
     * its pixels.
     */
    private interface StreamOpener {
        InputStream open() throws IOException;
    }

    /**
     * Decodes the image at uri to fit within reqWidth x reqHeight. Returns null if it cannot be
     * opened or decoded.
     */
    public static Bitmap loadBitmapFromUri(final Context context, final Uri uri, int reqWidth, int reqHeight) {
        return decodeBounded(new StreamOpener() {
            @Override
            public InputStream open() throws IOException {
                return context.getContentResolver().openInputStream(uri);
            }
        }, reqWidth, reqHeight);
    }

    /**
     * Same as loadBitmapFromUri for a file in the app's assets.
     */
    public static Bitmap loadBitmap(final Context context, final String assetName, int reqWidth, int reqHeight) {
        return decodeBounded(new StreamOpener() {
            @Override
            public InputStream open() throws IOException {
                return context.getAssets().open(assetName);
            }
        }, reqWidth, reqHeight);
    }

    /**
     * Adds the bitmap to the gallery. Returns the content Uri as a string, or null on failure.
     */
    public static String insertImage(ContentResolver cr, Bitmap source, String title, String description) {
        return MediaStore.Images.Media.insertImage(cr, source, title, description);
    }

    /**
     * The first pass reads only the size and picks the largest power-of-two sample size that keeps
     * both sides at least the requested size. If the result is still larger than the bounds it is
     * scaled down, keeping the aspect ratio.
     */
    private static Bitmap decodeBounded(StreamOpener opener, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        Bitmap bitmap;
        try {
            options.inJustDecodeBounds = true;
            // try-with-resources closes each stream even when decoding fails. This pass returns no
            // bitmap; it only fills outWidth and outHeight.
            try (InputStream in = opener.open()) {
                BitmapFactory.decodeStream(in, null, options);
            }
            int sampleSize = 1;
            // Example: for 4000 by 3000 with 800 by 800 requested, 2 passes (2000 and 1500 are
            // both at least 800) and 4 fails (750 < 800). So sampleSize is 2 and the decode gives
            // 2000 by 1500. If the bounds could not be read, outWidth is negative and the loop
            // does not run.
            while (options.outWidth / (sampleSize * 2) >= reqWidth && options.outHeight / (sampleSize * 2) >= reqHeight) {
                sampleSize *= 2;
            }
            options.inJustDecodeBounds = false;
            options.inSampleSize = sampleSize;
            try (InputStream in = opener.open()) {
                bitmap = BitmapFactory.decodeStream(in, null, options);
            }
        } catch (IOException e) {
            return null;
        }
        if (bitmap == null) {
            return null;
        }
        // Continuing the example, scale = min(800/2000, 800/1500) = 0.4, giving 800 by 600. A
        // bitmap that already fits inside the bounds is returned as decoded.
        float scale = Math.min((float) reqWidth / bitmap.getWidth(), (float) reqHeight / bitmap.getHeight());
        if (scale >= 1f) {
            return bitmap;
        }
        // Math.max keeps each side at least 1 pixel for very thin images.
        int width = Math.max(1, Math.round(bitmap.getWidth() * scale));
        int height = Math.max(1, Math.round(bitmap.getHeight() * scale));
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }
}
