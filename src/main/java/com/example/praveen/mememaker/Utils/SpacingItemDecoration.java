/*
 * Item decoration that insets the items of a horizontal list.
 */
package com.example.praveen.mememaker.Utils;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Spacing for a horizontal list: space on the right of every item, and on the left of the first
 * one too.
 */
public class SpacingItemDecoration extends RecyclerView.ItemDecoration {
    private final int space;

    public SpacingItemDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (parent.getChildAdapterPosition(view) == 0) {
            outRect.left = space;
        }
        // Only right offsets sit between neighbours, so with a space of 8 every gap is 8, not 16,
        // and each end of the list also gets 8.
        outRect.right = space;
    }
}
