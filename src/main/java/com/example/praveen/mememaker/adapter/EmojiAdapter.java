/*
 * Lists the caller's emoji strings, one per row, in a RecyclerView and hands the tapped string to
 * an EmojiListener. The list is not copied and is read on every bind and click, so changing it
 * needs a matching notify call on the adapter. No selection is kept, so rows are never
 * highlighted.
 */
package com.example.praveen.mememaker.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.praveen.mememaker.R;
import com.rockerhieu.emojicon.EmojiconTextView;

import java.util.List;

public class EmojiAdapter extends RecyclerView.Adapter<EmojiAdapter.EmojiViewHolder> {
    List<String> emojis;
    Context context;
    EmojiListener listener;
    public interface EmojiListener {
        void onEmojiSelected(String emoji);
    }

    public EmojiAdapter(Context context, List<String> emojis, EmojiListener listener) {
        this.context = context;
        this.emojis = emojis;
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(EmojiViewHolder holder, int position) {
        // Each row shows the string at its position unchanged.
        holder.emojiText.setText(emojis.get(position));
    }

    @Override
    public int getItemCount() {
        return emojis.size();
    }

    @Override
    public EmojiViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.emoji_item, parent, false);
        return new EmojiViewHolder(view);
    }
    public class EmojiViewHolder extends RecyclerView.ViewHolder {
        EmojiconTextView emojiText;
        public EmojiViewHolder(View itemView) {
            super(itemView);
            emojiText = itemView.findViewById(R.id.emoji_text_view);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read when the tap happens, not when the holder was built, so
                    // a recycled holder reports the string it currently shows.
                    getAdapter().listener.onEmojiSelected(getAdapter().emojis.get(getAdapterPosition()));
                }
            });
        }
        private EmojiAdapter getAdapter() {
            return EmojiAdapter.this;
        }
    }
}
