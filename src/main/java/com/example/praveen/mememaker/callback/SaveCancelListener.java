/*
 * A pair of callbacks to save or cancel an edit, each given a View.
 */
package com.example.praveen.mememaker.callback;

import android.view.View;

public interface SaveCancelListener {
    void saveEditImage(View v);
    void cancelEditImage(View v);
}
