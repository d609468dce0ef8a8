/*
 * Receives entered text, plus save and cancel actions that take a View.
 */
package com.example.praveen.mememaker.callback;

import android.view.View;

public interface TextInputListener {
    void onTextEntered(String text);
    void saveEditImage(View view);
    void cancelEditImage(View view);
}
