/*
 * Lets a view be moved, scaled and rotated directly by touch. Each event goes first to a
 * MultiTouchDetector whose ScaleRotateListener turns a two-finger gesture into scale, rotation and
 * movement steps. Those steps are applied to the view's pivot, translation, scale and rotation
 * properties. A one-finger drag moves the view only while no two-finger gesture is in progress.
 * The public flags and scale bounds are read on every event, so changing them takes effect at
 * once.
 */
package com.example.praveen.mememaker;

import android.view.MotionEvent;
import android.view.View;

public class ImageTouchListener implements View.OnTouchListener {
    /**
     * One gesture step: scale and rotation are relative to the view's current state, the deltas
     * are finger movement, and the bounds clamp the resulting scale.
     */
    private class TransformInfo {
        public float pivotX;
        public float pivotY;
        public float minScale;
        public float maxScale;
        public float dx;
        public float dy;
        public float scaleFactor;
        public float rotation;
    }

    /**
     * onScaleBegin records the focus point and span vector of the gesture. onScale measures each
     * step against them.
     */
    private class ScaleRotateListener extends MultiTouchDetector.Listener {
        private float lastFocusX;
        private float lastFocusY;
        private Vector2D rotationTracker = new Vector2D();

        @Override
        public boolean onScale(View view, MultiTouchDetector detector) {
            ImageTouchListener.TransformInfo info = new ImageTouchListener.TransformInfo();
            // A disabled option gets its neutral value (scale 1, rotation 0, movement 0), so the
            // other parts of the gesture still apply.
            info.scaleFactor = canScale ? detector.getScaleFactor() : 1;
            info.rotation = canRotate ? Vector2D.angleBetween(rotationTracker, detector.getCurrentSpanVector()) : 0;
            info.dx = canTranslate ? detector.getFocusX() - lastFocusX : 0;
            info.dy = canTranslate ? detector.getFocusY() - lastFocusY : 0;
            // The transform pivots on the focus point recorded at the start of the gesture.
            info.pivotX = lastFocusX;
            info.pivotY = lastFocusY;
            info.minScale = minScale;
            info.maxScale = maxScale;

            applyTransform(view, info);

            return false;
        }

        @Override
        public boolean onScaleBegin(View view, MultiTouchDetector detector) {
            lastFocusX = detector.getFocusX();
            lastFocusY = detector.getFocusY();
            rotationTracker.set(detector.getCurrentSpanVector());
            return true;
        }
    }

    /**
     * Wraps by one turn only: 190 becomes -170 and -200 becomes 160. Inputs outside -540..540 are
     * not brought fully into -180..180.
     */
    private static float normalizeAngle(float angle) {
        if (angle > 180.0f) {
            angle -= 360.0f;
        } else if (angle < -180.0f) {
            angle += 360.0f;
        }
        return angle;
    }

    /**
     * mapVectors applies the view's scale and rotation but not its translation, turning a finger
     * move in the view's own axes into a parent-space offset. At scale 2, a 10 px move becomes 20
     * px.
     */
    private static void translateView(View view, float deltaX, float deltaY) {
        float[] deltaVector = {deltaX, deltaY};
        view.getMatrix().mapVectors(deltaVector);

        view.setTranslationX(view.getTranslationX() + deltaVector[0]);
        view.setTranslationY(view.getTranslationY() + deltaVector[1]);
    }

    // Moves the pivot while compensating the translation so the view stays in place on screen.
    private static void setPivot(View view, float pivotX, float pivotY) {
        if (view.getPivotX() != pivotX || view.getPivotY() != pivotY) {
            float deltaX = 0;
            float deltaY = 0;

            // The view's local origin (0,0) is mapped to parent space before and after the pivot
            // change. Subtracting the difference from the translation cancels the jump the new
            // pivot would cause.
            float[] point = {deltaX, deltaY};
            view.getMatrix().mapPoints(point);
            float oldX = point[0];
            float oldY = point[1];

            view.setPivotX(pivotX);
            view.setPivotY(pivotY);

            point[0] = deltaX;
            point[1] = deltaY;
            view.getMatrix().mapPoints(point);

            float resetDeltaX = point[0] - oldX;
            float resetDeltaY = point[1] - oldY;
            view.setTranslationX(view.getTranslationX() - resetDeltaX);
            view.setTranslationY(view.getTranslationY() - resetDeltaY);
        }
    }

    /**
     * The pivot is set before scaling and rotating so both happen around the gesture focus. For
     * example, with minScale 0.5 and maxScale 10, a current scale of 4 times a factor of 3 gives
     * 12, which is clamped to 10.
     */
    private static void applyTransform(View view, TransformInfo info) {
        setPivot(view, info.pivotX, info.pivotY);
        translateView(view, info.dx, info.dy);
        float scaleFactor = view.getScaleX() * info.scaleFactor;
        scaleFactor = Math.max(info.minScale, Math.min(info.maxScale, scaleFactor));
        view.setScaleX(scaleFactor);
        view.setScaleY(scaleFactor);
        view.setRotation(normalizeAngle(view.getRotation() + info.rotation));
    }

    /**
     * A scale factor of 0 makes the product 0, which the clamp raises to minScale, so the view
     * ends at minScale (0.5 by default). Rotation gains 0 and translation changes only by the
     * pivot compensation, so both are kept.
     */
    protected void resetTransform(View view) {
        ImageTouchListener.TransformInfo info = new ImageTouchListener.TransformInfo();
        info.scaleFactor = 0;
        info.rotation = 0;
        info.dx = 0;
        info.dy = 0;
        info.pivotX = 0;
        info.pivotY = 0;
        info.minScale = minScale;
        info.maxScale = 2;
        applyTransform(view, info);
    }

    public boolean canRotate = true;
    public boolean canTranslate = true;
    public boolean canScale = true;
    public float minScale = .5f;
    public float maxScale = 10;

    /**
     * Identifies the finger that drives the one-finger drag, so extra fingers do not move the
     * view.
     */
    private int activePointerId = MotionEvent.INVALID_POINTER_ID;
    private float lastTouchX;
    private float lastTouchY;
    private MultiTouchDetector scaleDetector = new MultiTouchDetector(new ScaleRotateListener());

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        int pointerIndex;
        // The detector sees every event, including when translation is off, so scaling and
        // rotation still work.
        scaleDetector.onTouchEvent(view, event);

        if (!canTranslate) return true;

        // ACTION_MASK removes the pointer index bits, so secondary pointer events match the cases
        // below.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
        case MotionEvent.ACTION_DOWN: {
            lastTouchX = event.getX();
            lastTouchY = event.getY();
            activePointerId = event.getPointerId(0);
            break;
        }
        case MotionEvent.ACTION_MOVE: {
            pointerIndex = event.findPointerIndex(activePointerId);
            // -1 means the tracked pointer is not in this event.
            if (pointerIndex == -1) return true;

            float x = event.getX(pointerIndex);
            float y = event.getY(pointerIndex);
            // Stops the drag from moving the view a second time while the pinch is already moving
            // it.
            if (scaleDetector.isInProgress()) return true;

            // The coordinates are local to the view, which moves with the finger, so the grab
            // point from ACTION_DOWN stays the reference and lastTouch is not updated.
            float dx = x - lastTouchX;
            float dy = y - lastTouchY;

            translateView(view, dx, dy);
            break;
        }
        case MotionEvent.ACTION_UP: {
            activePointerId = MotionEvent.INVALID_POINTER_ID;
            break;
        }
        case MotionEvent.ACTION_CANCEL: {
            activePointerId = MotionEvent.INVALID_POINTER_ID;
            break;
        }
        case MotionEvent.ACTION_POINTER_UP: {
            // Pulls out the index of the pointer that went up from the packed action value.
            pointerIndex = (event.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
            int pointerId = event.getPointerId(pointerIndex);
            if (pointerId != activePointerId) return true;

            // the active pointer went up, continue with another one
            final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
            lastTouchX = event.getX(newPointerIndex);
            lastTouchY = event.getY(newPointerIndex);
            activePointerId = event.getPointerId(newPointerIndex);
            break;
        }
        }

        // The event is always consumed, so the view's other touch handling never receives it.
        return true;
    }
}
