/*
 * Declares five image actions; only setImageUri takes data, a Uri, and it may throw IOException,
 * which callers must handle.
 */
package com.example.praveen.mememaker.callback;

import android.net.Uri;
import android.view.View;

import java.io.IOException;

public interface ImageActionListener {
    void openCollage();

    void addImageToPicture(View view);

    void saveImageToGallery(View view);

    void goBackToRoot(View view);

    void setImageUri(Uri imageUri) throws IOException;
}
