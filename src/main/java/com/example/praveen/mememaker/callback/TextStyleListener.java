package com.example.praveen.mememaker.callback;

import android.graphics.Typeface;
import android.view.View;

public interface TextStyleListener {
        /**
         * Both methods take the same typeface, font name and text colour.
         */
        void applyFont(Typeface typeface, String fontName, int textColor);

    void applyFontToSelection(Typeface typeface, String fontName, int textColor);

    void cancelEditImage(View view);

    void saveEditImage(View view);
}
