/*
 * Receives the chosen photofilters Filter, plus save and cancel actions that each take the tapped
 * View.
 */
package com.example.praveen.mememaker.callback;

import android.view.View;

public interface FilterListener {
    void onFilterSelected(com.zomato.photofilters.imageprocessors.Filter photoFilter);

    void saveEditImage(View view);

    void cancelEditImage(View view);
}
