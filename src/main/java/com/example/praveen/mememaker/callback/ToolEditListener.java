package com.example.praveen.mememaker.callback;

import android.view.View;

public interface ToolEditListener {
    /**
     * True turns the eraser on, false goes back to the brush.
     */
    void setEraserEnabled(boolean enabled);

    void setBrushColor(int color);

    void setOpacity(int opacity);

    void onBrushSizeChanged(float size, boolean previewing);

    void onUndoClick(View v);

    void onRedoClick(View v);

    void cancelEditImage(View view);

    void saveEditImage(View view);
}
