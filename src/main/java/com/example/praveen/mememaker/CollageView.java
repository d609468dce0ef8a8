/*
 * Lays out a flat list of ImageViews as a grid, one image per cell in row-major order. setImages
 * and setImage create the children and give each its own ImageTouchListener. onMeasure sizes the
 * cells and onLayout also positions them, both through placeCells, so measuring and placing always
 * use the same grid.
 */
package com.example.praveen.mememaker;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

/**
 * Shows the collage images in a grid of equal cells (columns = ceil(sqrt(n)), rows = ceil(n /
 * columns)). Each image can be dragged, pinched and twisted on top of its cell.
 */
public class CollageView extends ViewGroup {

    public CollageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Scaled or moved images may reach over their cell.
        setClipChildren(false);
    }

    /**
     * Replaces all images. The list is only read, not kept.
     */
    public void setImages(List<Bitmap> bitmaps) {
        // Old images are dropped first, so the grid is rebuilt from nothing.
        removeAllViews();
        for (Bitmap bitmap : bitmaps) setImage(bitmap);
    }

    /**
     * Adds one more image; a null bitmap gives an empty cell.
     */
    public void setImage(Bitmap bitmap) {
        ImageView image = new ImageView(getContext());
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        image.setImageBitmap(bitmap);
        image.setOnTouchListener(new ImageTouchListener());
        addView(image);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Takes whatever size the parent offers; the images never change the collage's own size.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
        placeCells(getMeasuredWidth(), getMeasuredHeight(), false);
    }

    // Also measures here, since CollageImage.captureView lays the view out without measuring it.
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        placeCells(r - l, b - t, true);
    }

    private void placeCells(int width, int height, boolean layout) {
        int n = getChildCount();
        // Without children, columns would be 0 and the rows calculation would divide by zero.
        if (n == 0) return;
        // Example with n = 5: columns = ceil(2.24) = 3 and rows = (5 + 2) / 3 = 2. A 300 by 200
        // view then gets 100 by 100 cells, and image 4 goes to column 1, row 1, at (100, 100).
        int columns = (int) Math.ceil(Math.sqrt(n));
        int rows = (n + columns - 1) / columns;
        // Integer division drops the remainder: 301 pixels over 3 columns gives 100 each and
        // leaves one pixel unused at the right.
        int cellWidth = width / columns;
        int cellHeight = height / rows;
        for (int i = 0; i < n; i++) {
            View child = getChildAt(i);
            // Every child is forced to exactly one cell, and FIT_CENTER then fits the bitmap
            // inside it.
            child.measure(MeasureSpec.makeMeasureSpec(cellWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(cellHeight, MeasureSpec.EXACTLY));
            if (!layout) continue;
            int left = (i % columns) * cellWidth;
            int top = (i / columns) * cellHeight;
            child.layout(left, top, left + cellWidth, top + cellHeight);
        }
    }
}
