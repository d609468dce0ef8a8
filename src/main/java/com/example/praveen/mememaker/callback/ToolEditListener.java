package com.example.praveen.mememaker.callback;

import android.view.View;

public interface ToolEditListener {
    /**
     * The brush size callback also passes whether the size control is selected.
     */
    void setBrushEnabled(boolean isBrushEnabled);

    void setBrushColor(int color);

    void setOpacity(int opacity);

    void onBrushSizeChanged(float size, boolean selected);

    void onUndoClick(View v);

    void onRedoClick(View v);

    void cancelEditImage(View view);

    void saveEditImage(View view);
}
