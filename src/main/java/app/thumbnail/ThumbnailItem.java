/*
 * Holds one thumbnail's bitmap, the Filter that processes it and its name.
 */
package app.thumbnail;

import android.graphics.Bitmap;

import com.zomato.photofilters.imageprocessors.Filter;

public class ThumbnailItem {
    public Bitmap bitmap = null;
    public Filter processor = new Filter();
    public String name;
}
