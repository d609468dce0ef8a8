/*
 * Collects thumbnail items in static lists shared by all callers. addItem queues an item;
 * processThumbnails scales each queued bitmap to a square of the thumbnail_size dimension, runs
 * its filter, appends it to the processed list and returns that list. reset replaces both lists
 * with empty ones.
 */
package app.thumbnail;

import android.content.Context;
import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

import com.praveen.mememaker.R;

public final class ThumbnailStore {
    private static List<ThumbnailItem> pendingItems = new ArrayList<>(10);
    private static List<ThumbnailItem> processedItems = new ArrayList<>(10);

    public static List<ThumbnailItem> processThumbnails(final Context context) {
        // pendingItems is not emptied here, so a second call without reset processes the same
        // items again and adds them to processedItems twice.
        for (final ThumbnailItem thumbnailItem : pendingItems) {
            final float dimension = context.getResources().getDimension(R.dimen.thumbnail_size);
            // The item's bitmap field is overwritten, first by the scaled copy and then by the
            // filtered one; the dimension is truncated to int.
            thumbnailItem.bitmap = Bitmap.createScaledBitmap(thumbnailItem.bitmap, (int) dimension, (int) dimension, false);
            thumbnailItem.bitmap = thumbnailItem.processor.processFilter(thumbnailItem.bitmap);
            processedItems.add(thumbnailItem);
        }
        return processedItems;
    }

    public static void reset() {
        pendingItems = new ArrayList<>();
        processedItems = new ArrayList<>();
    }

    public static void addItem(final ThumbnailItem thumbnailItem) {
        pendingItems.add(thumbnailItem);
    }
}
