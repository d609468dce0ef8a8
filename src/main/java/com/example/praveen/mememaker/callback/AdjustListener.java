package com.example.praveen.mememaker.callback;

import android.view.View;

public interface AdjustListener {
    void setBrightness(float b);
    void setContrast(float contrast);
    void setSaturation(float s);
    /**
     * Takes an index as its only argument.
     */
    void setColorTone(int catheIndex);
    void previewAdjustments();

    void resetAdjustments();

    void saveAdjustedImage(View view);

    void cancelEditImage(View view);
}
