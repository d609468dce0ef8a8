package com.example.praveen.mememaker.callback;

import android.view.View;

public interface AdjustListener {
    void setBrightness(float brightness);
    void setContrast(float contrast);
    void setSaturation(float saturation);
    /**
     * Takes the hue slider's offset, -50..50, as its only argument.
     */
    void setColorTone(int hue);
    void previewAdjustments();

    void resetAdjustments();

    void saveAdjustedImage(View view);

    void cancelEditImage(View view);
}
