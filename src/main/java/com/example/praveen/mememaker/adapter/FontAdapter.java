/*
 * Shows a fixed list of thirty bundled font files as sample text in a RecyclerView and reports the
 * tapped file name to a FontListener. Each bind loads the row's font from the app assets under
 * fonts/, and selectedPosition decides which card gets the font_selected background while the rest
 * get card. A tap stores the new position and redraws all rows so the old and new cards swap
 * backgrounds.
 */
package com.example.praveen.mememaker.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.praveen.mememaker.R;

import java.util.Arrays;
import java.util.List;

public class FontAdapter extends RecyclerView.Adapter<FontAdapter.FontViewHolder> {
    FontListener listener;
    List<String> fonts;
    Context context;
    /**
     * -1 matches no row index, so no card is highlighted until the first tap.
     */
    int selectedPosition = -1;

    public interface FontListener {
        void onFontSelected(String font);
    }
    public FontAdapter(Context context, FontListener listener) {
        this.context = context;
        this.listener = listener;
        fonts = createFontList();
    }
    private List<String> createFontList() {
        // Each entry is a file name, extension included, relative to the assets fonts/ folder;
        // onBindViewHolder prefixes "fonts/", so a name must match its asset exactly, case
        // included, or Typeface.createFromAsset fails for that row.
        List<String> fonts = Arrays.asList(
                "AlexBrush-Regular.ttf", "Aller_Bd.ttf", "Amatic-Bold.ttf", "Antonio-Bold.ttf",
                "blackjack.otf", "CaviarDreams.ttf", "ChunkFive-Regular.otf", "DancingScript-Regular.otf",
                "FFF_Tusj.ttf", "GrandHotel-Regular.otf", "JosefinSans-Bold.ttf", "KaushanScript-Regular.otf",
                "LeagueGothic-CondensedItalic.otf", "Lobster_1.3.otf", "OstrichSans-Bold.otf", "OstrichSans-Heavy.otf",
                "OstrichSans-Medium.otf", "OstrichSansDashed-Medium.otf", "Oswald-Stencil.ttf", "PlayfairDisplay-Black.otf",
                "PlayfairDisplaySC-Black.otf", "PTC55F.ttf", "PTN57F.ttf", "PTS76F.ttf", "Quicksand-BoldItalic.otf",
                "Quicksand_Dash.otf", "Sansation-Regular.ttf", "SEASRN__.ttf", "Sofia-Regular.otf", "Windsong.ttf"
        );
        return fonts;
    }

    @Override
    public void onBindViewHolder(FontViewHolder holder, int position) {
        // Both branches set the background so a recycled card that was selected loses the
        // highlight when bound at another position.
        if (selectedPosition == position) {
            holder.fontCard.setCardBackgroundColor(context.getResources().getColor(R.color.font_selected));
        } else
            holder.fontCard.setCardBackgroundColor(context.getResources().getColor(R.color.card));
        // The typeface is read from assets on every bind, e.g. position 0 loads
        // "fonts/AlexBrush-Regular.ttf"; the sample text itself is whatever the layout holds,
        // since it is never set here.
        Typeface typeface = Typeface.createFromAsset(context.getAssets(), "fonts/" + fonts.get(position));
        holder.fontDemo.setTypeface(typeface);
    }

    @Override
    public int getItemCount() {
        return fonts.size();
    }

    @Override
    public FontViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.font_item, parent, false);
        return new FontViewHolder(view);
    }
    public class FontViewHolder extends RecyclerView.ViewHolder {
        TextView fontDemo;
        CardView fontCard;

        public FontViewHolder(View itemView) {
            super(itemView);
            fontDemo = itemView.findViewById(R.id.txt_font_demo);
            fontCard = itemView.findViewById(R.id.font_card);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only the file name is handed on, so the listener has to build its own
                    // Typeface from it.
                    getAdapter().listener.onFontSelected(getAdapter().fonts.get(getAdapterPosition()));
                    getAdapter().selectedPosition = getAdapterPosition();
                    // Rebinding every row also reloads the typeface of every visible row from
                    // assets.
                    getAdapter().notifyDataSetChanged();
                }
            });
        }
        private FontAdapter getAdapter() {
            return FontAdapter.this;
        }
    }
}
