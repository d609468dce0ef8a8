// Stand-in for the unserved PhotoEditor library: callback for PhotoEditor.saveAsBitmap. Written from this project's calls only.
package ja.burhanrashid52.photoeditor;

import android.graphics.Bitmap;

/**
 * Receives the composed picture from PhotoEditor.saveAsBitmap, or the exception that stopped it.
 */
public interface OnSaveBitmap {
    void onBitmapReady(Bitmap bitmap);

    void onFailure(Exception exception);
}
