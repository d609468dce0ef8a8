/*
 * A bottom sheet with a horizontal strip of filter previews built from the static pendingBitmap. A
 * background thread turns that image into a 100×100 thumbnail, makes one item per filter plus an
 * unfiltered "Normal" item, and lets ThumbnailStore produce the final previews. The result is then
 * placed into the adapter's list on the UI thread. The fragment is the adapter's FilterListener
 * and passes selections, saves and cancels on to its own filterListener. Selections are dropped
 * while that listener is null, but save and cancel call it directly.
 */
package com.example.praveen.mememaker;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import photo.filters.core.FilterPack;
import app.thumbnail.ThumbnailItem;
import app.thumbnail.ThumbnailStore;

import com.example.praveen.mememaker.adapter.ThumbnailAdapter;
import com.example.praveen.mememaker.callback.FilterListener;
import com.example.praveen.mememaker.Utils.BitmapUtils;
import com.example.praveen.mememaker.Utils.SpacingItemDecoration;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.praveen.mememaker.R;
import com.zomato.photofilters.imageprocessors.Filter;

import java.util.ArrayList;
import java.util.List;

public class FilterListFragment extends BottomSheetDialogFragment implements FilterListener {

    ThumbnailAdapter filterAdapter;
    List<ThumbnailItem> filterItems;
    /**
     * Static, so other code can set it before the sheet is created. It is read once per
     * onCreateView, and null switches loading to the bundled thumbnail image.
     */
    static Bitmap pendingBitmap;

    FilterListener filterListener;
    ImageButton cancelButton;
    ImageButton saveButton;
    RecyclerView recyclerView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_filter_list, container,false);

        // The adapter keeps this same list object, which is why later updates clear and refill it
        // rather than replacing it.
        filterItems = new ArrayList<>();
        filterAdapter = new ThumbnailAdapter(filterItems, this, getActivity());

        recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setItemAnimator(new DefaultItemAnimator());



        // Converts 8 dp to pixels for the current screen: at a density of 2.0 this gives 16 px
        // between items.
        int spacingInPixels = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());
        recyclerView.addItemDecoration(new SpacingItemDecoration(spacingInPixels));
        recyclerView.setAdapter(filterAdapter);
        cancelButton = view.findViewById(R.id.action_cancel_edit);
        saveButton = view.findViewById(R.id.action_save_edit);
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                 saveEditImage(view);
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cancelEditImage(view);
            }
        });

        // Runs after the adapter is attached, so the refill on the UI thread has an adapter to
        // notify.
        loadFilterThumbnails(pendingBitmap);

        return view;
    }


    /**
     * Builds the filter previews on a background thread, then fills the list and notifies the
     * adapter on the UI thread.
     */
    public void loadFilterThumbnails(final Bitmap sourceImage) {

            // Taken while the fragment is attached, as it may be detached before the thread ends.
            final Activity activity = getActivity();
        Runnable r = new Runnable() {

                public void run() {

                    Bitmap thumbImage;
                    // Both branches give a 100×100 bitmap. The scaled copy is made without
                    // filtering.
                    if (sourceImage == null) {
                        thumbImage = BitmapUtils.loadBitmap(activity, "thumbnail_image.png", 100, 100);
                    } else {
                        thumbImage = Bitmap.createScaledBitmap(sourceImage, 100, 100, false);
                    }
                    // When no thumbnail can be produced, the thread stops and the list stays
                    // empty.
                    if (thumbImage == null)
                        return;

                    // The store is cleared here and the list replaced below, so repeated calls
                    // replace the previews instead of adding to them.
                    ThumbnailStore.reset();

                    // Added first with no processor, so the first preview is the unaltered image.
                    ThumbnailItem thumbnailItem = new ThumbnailItem();
                    thumbnailItem.bitmap = thumbImage;
                    thumbnailItem.name = "Normal";
                    ThumbnailStore.addItem(thumbnailItem);

                    List<Filter> filters = FilterPack.getFilters(activity);
                    for (Filter filter : filters) {
                        ThumbnailItem ti = new ThumbnailItem();
                        // Every item shares the same thumbnail bitmap and differs only by its
                        // filter.
                        ti.bitmap = thumbImage;
                        ti.processor = filter;
                        ti.name = filter.getName();
                        ThumbnailStore.addItem(ti);
                    }
                    final List<ThumbnailItem> thumbnails = ThumbnailStore.processThumbnails(activity);

                    // The adapter and its list may only be changed on the UI thread.
                    activity.runOnUiThread(new Runnable() {
                        // OPERATIVO CON UI.
                        public void run() {
                            filterItems.clear();
                            filterItems.addAll(thumbnails);
                            filterAdapter.notifyDataSetChanged();
                       }
                    });
                }
            };
            // Each call starts its own thread, so the work is repeated every time the view is
            // created.
            new Thread(r).start();
    }

    public void setFilterListener(FilterListener listener) {
        filterListener = listener;
    }

    @Override
    public void onFilterSelected(Filter photoFilter) {

        // Filter taps from the adapter are ignored until setFilterListener has been called.
        if (filterListener != null) {

            filterListener.onFilterSelected(photoFilter);
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

    }

    @Override
    public void cancelEditImage(View view) {
        // Unlike onFilterSelected, there is no null check here, so a listener must already be set.
        filterListener.cancelEditImage(view);
    }

    @Override
    public void saveEditImage(View view) {
        filterListener.saveEditImage(view);
    }
}
