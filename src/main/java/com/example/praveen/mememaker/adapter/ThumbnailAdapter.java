/*
 * Shows filter preview thumbnails with their names in a RecyclerView and tracks which filter is
 * selected. Tapping an image passes that item's processor to the FilterListener, records its
 * position and redraws all rows. Each bind colours the name selected_filter or normal_filter by
 * comparing its position with that record.
 */
package com.example.praveen.mememaker.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.thumbnail.ThumbnailItem;

import com.example.praveen.mememaker.callback.FilterListener;
import com.praveen.mememaker.R;

import java.util.List;

public class ThumbnailAdapter extends RecyclerView.Adapter<ThumbnailAdapter.ThumbnailViewHolder> {
    private List<ThumbnailItem> thumbnails;
    private FilterListener listener;
    private Context context;
    /**
     * Starts at 0, so the first thumbnail's name is highlighted before any tap.
     */
    private int selectedPosition = 0;
    public ThumbnailAdapter(List<ThumbnailItem> thumbnails, FilterListener listener, Context context) {
        this.thumbnails = thumbnails;
        this.listener = listener;
        this.context = context;
    }

    @Override
    public void onBindViewHolder(ThumbnailViewHolder holder, final int position) {
        final ThumbnailItem thumbnailItem = thumbnails.get(position);
        holder.thumbnail.setImageBitmap(thumbnailItem.bitmap);
        // The click handler is set on each bind rather than in the holder, so it captures this
        // bind's item and position; a later rebind replaces it.
        holder.thumbnail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onFilterSelected(thumbnailItem.processor);
                // Only the name colour depends on this; the full refresh rebinds the old and new
                // rows, e.g. tapping row 3 after row 0 turns row 0 back to normal_filter.
                selectedPosition = position;
                ThumbnailAdapter.this.notifyDataSetChanged();
            }
        });
        holder.filterName.setText(thumbnailItem.name);
        int filterNameColor = selectedPosition == position ? R.color.selected_filter : R.color.normal_filter;
        holder.filterName.setTextColor(ContextCompat.getColor(context, filterNameColor));
    }

    @Override
    public int getItemCount() {
        return thumbnails.size();
    }

    @Override
    public ThumbnailViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.thumbnail_item, parent, false);
        return new ThumbnailViewHolder(view);
    }
    public class ThumbnailViewHolder extends RecyclerView.ViewHolder {
        ImageView thumbnail;
        TextView filterName;
        public ThumbnailViewHolder(View itemView) {
            super(itemView);
            thumbnail = itemView.findViewById(R.id.thumbnail);
            filterName = itemView.findViewById(R.id.filter_name);
        }
    }
}
