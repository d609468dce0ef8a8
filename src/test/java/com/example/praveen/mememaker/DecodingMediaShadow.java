/*
 * Replaces MediaStore.Images.Media.getBitmap under Robolectric so a picked Uri is decoded from its
 * real bytes through the ContentResolver, and tests read the pixels they wrote.
 */
package com.example.praveen.mememaker;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.IOException;
import java.io.InputStream;

/** Robolectric's MediaStore answers getBitmap with a blank bitmap: this one decodes the image, as a device does. */
@Implements(MediaStore.Images.Media.class)
public class DecodingMediaShadow {

    @Implementation
    protected static Bitmap getBitmap(ContentResolver resolver, Uri uri) throws IOException {
        try (InputStream in = resolver.openInputStream(uri)) {
            // decodeStream returns null when the bytes are not an image, and the stream is closed
            // once decoding ends.
            return BitmapFactory.decodeStream(in);
        }
    }
}
