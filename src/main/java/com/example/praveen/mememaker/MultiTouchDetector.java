/*
 * Tracks a two-finger gesture from raw MotionEvents: a pointer-down starts it, moves report it and
 * any finger lifting ends it. Every event handled with two pointers refreshes the span vector,
 * span length and midpoint through readPointers. The listener reads these values and the scale
 * factor through the getters during its callbacks.
 */
package com.example.praveen.mememaker;

import android.view.MotionEvent;
import android.view.View;

/**
 * Two-finger scale and rotation detector working on the first two pointers, in the coordinates
 * the event carries. The scale factor is measured from the last values the listener accepted by
 * returning true from onScale, or from the start of the gesture while it returns false.
 */
public class MultiTouchDetector {

    /**
     * Callbacks for a two-finger gesture. The defaults accept the start and never accept a step.
     */
    public static class Listener {
        public boolean onScaleBegin(View view, MultiTouchDetector detector) {
            return true;
        }

        public boolean onScale(View view, MultiTouchDetector detector) {
            return false;
        }
    }

    private final Listener listener;
    /**
     * True only between an accepted onScaleBegin and the next pointer-up, up or cancel; moves are
     * ignored while it is false.
     */
    private boolean inProgress;
    // The span length is kept apart from the vector, because Vector2D.angleBetween normalizes
    // the vector it is given.
    private final Vector2D currentSpanVector = new Vector2D();
    private float currentSpan;
    private float previousSpan;
    private float focusX;
    private float focusY;

    public MultiTouchDetector(Listener listener) {
        this.listener = listener;
    }

    public boolean onTouchEvent(View view, MotionEvent event) {
        switch (event.getActionMasked()) {
        // Needs the second finger down. A third finger starts the gesture again with a fresh
        // baseline taken from pointers 0 and 1.
        case MotionEvent.ACTION_POINTER_DOWN:
            if (event.getPointerCount() >= 2) {
                readPointers(event);
                // The baseline equals the current span, so getScaleFactor returns 1 inside
                // onScaleBegin.
                previousSpan = currentSpan;
                inProgress = listener.onScaleBegin(view, this);
            }
            break;
        case MotionEvent.ACTION_MOVE:
            if (inProgress && event.getPointerCount() >= 2) {
                readPointers(event);
                // Example: fingers at x 40 and 60 (span 20), then at 30 and 70 (span 40), give a
                // factor of 2. If onScale returns false, a later span of 60 gives 3 against the
                // same baseline.
                if (listener.onScale(view, this)) previousSpan = currentSpan;
            }
            break;
        // Lifting any one finger ends the gesture even if two or more remain, and a new
        // pointer-down is needed to start again.
        case MotionEvent.ACTION_POINTER_UP:
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            inProgress = false;
            break;
        }
        return true;
    }

    // Span vector from pointer 0 to pointer 1, its length, and their midpoint as the focus.
    private void readPointers(MotionEvent event) {
        // Reads pointer indices 0 and 1, not pointer ids, so after fingers come and go the pair
        // may be a different pair of fingers.
        float x0 = event.getX(0);
        float y0 = event.getY(0);
        float x1 = event.getX(1);
        float y1 = event.getY(1);
        currentSpanVector.set(x1 - x0, y1 - y0);
        currentSpan = (float) Math.hypot(x1 - x0, y1 - y0);
        focusX = (x0 + x1) / 2;
        focusY = (y0 + y1) / 2;
    }

    public boolean isInProgress() {
        return inProgress;
    }

    public float getScaleFactor() {
        return currentSpan / previousSpan;
    }

    public Vector2D getCurrentSpanVector() {
        return currentSpanVector;
    }

    public float getFocusX() {
        return focusX;
    }

    public float getFocusY() {
        return focusY;
    }
}
