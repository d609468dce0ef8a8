package com.example.praveen.mememaker.callback;

import android.graphics.Typeface;
import android.view.View;

public interface TextStyleListener {
        /**
         * Both take the typeface and text colour; applyFont gets the font's name, and
         * applyFontToSelection the text to add.
         */
        void applyFont(Typeface typeface, String fontName, int textColor);

    void applyFontToSelection(Typeface typeface, String text, int textColor);

    void cancelEditImage(View view);

    void saveEditImage(View view);
}
