/*
 * Shows a fixed list of eight crop ratio labels in a RecyclerView and keeps one of them
 * highlighted. A tap on a row passes that row's label to the CropRatioListener, stores the row as
 * selectedPosition, then redraws every row. onBindViewHolder then gives only the selected row the
 * crop_selected text colour and all others crop_text.
 */
package com.example.praveen.mememaker.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.praveen.mememaker.R;

import java.util.Arrays;
import java.util.List;

public class CropRatioAdapter extends RecyclerView.Adapter<CropRatioAdapter.CropRatioViewHolder> {
    CropRatioListener listener;
    List<String> ratios;
    Context context;
    int selectedPosition = 2; // this preselects the ratio "Circle" .
    public interface CropRatioListener {
        void onRatioSelected(String ratio);
    }
    public CropRatioAdapter(Context context, CropRatioListener listener) {
        this.context = context;
        this.listener = listener;
        ratios = createRatioList();
    }
    /**
     * The order fixes each label's index, so it must line up with the default selectedPosition of
     * 2; inserting a label before "Circle" would move the preselection to another label.
     */
    private List<String> createRatioList() {
        return Arrays.asList("Free", "Fit", "Circle", "1:1", "3:4", "4:3", "9:16", "16:9");
    }
    @Override
    public void onBindViewHolder(CropRatioViewHolder holder, int position) {

        // Both branches set the colour because holders are recycled: a row that was once selected
        // would otherwise keep the highlight when rebound at another position.
        if (selectedPosition == position) {
            holder.ratioText.setTextColor(context.getResources().getColor(R.color.crop_selected));
        }
        else
        {
            holder.ratioText.setTextColor(context.getResources().getColor(R.color.crop_text));
        }
        holder.ratioText.setText(ratios.get(position));
    }

    @Override
    public int getItemCount() {
        return ratios.size();
    }

    @Override
    public CropRatioViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.crop_ratio_item, parent, false);
        return new CropRatioViewHolder(view);
    }

    public class CropRatioViewHolder extends RecyclerView.ViewHolder {
        TextView ratioText;
        public CropRatioViewHolder(View itemView) {
            super(itemView);
            ratioText = itemView.findViewById(R.id.txt_crop_ratio);
            CardView cardCrop = itemView.findViewById(R.id.crop_card);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener gets the label string, e.g. "4:3" for the row at index 5, read
                    // at the holder's current position at tap time.
                    getAdapter().listener.onRatioSelected(getAdapter().ratios.get(getAdapterPosition()));
                    getAdapter().selectedPosition = getAdapterPosition();
                    // A full refresh is needed because both the previously selected row and the
                    // new one must be rebound to swap colours.
                    getAdapter().notifyDataSetChanged();
                }
            });
        }

        private CropRatioAdapter getAdapter() {
            return CropRatioAdapter.this;
        }
    }
}
