// Stand-in for the unserved SimpleCropView library: an ImageView with a movable, resizable crop
// frame, crop modes, 90-degree rotation and cropping. Written from this project's calls only.
package com.isseiaoki.simplecropview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * Shows a bitmap with a crop frame kept in the bitmap's pixel coordinates. Dragging inside the
 * frame moves it; dragging its bottom-right corner resizes it.
 */
public class CropImageView extends ImageView {

    public enum CropMode { FREE, FIT_IMAGE, SQUARE, RATIO_3_4, RATIO_4_3, RATIO_9_16, RATIO_16_9, CIRCLE, CUSTOM }

    public enum RotateDegrees { ROTATE_90D, ROTATE_M90D }

    private Bitmap bitmap;
    private CropMode cropMode = CropMode.FREE;
    private float initialFrameScale = 1;
    private final RectF frame = new RectF();
    private final Paint dimPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean resizing;
    private float lastX;
    private float lastY;

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
        dimPaint.setColor(0x99000000);
        framePaint.setColor(Color.WHITE);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    public void setCropMode(CropMode mode) {
        cropMode = mode;
        computeFrame();
        invalidate();
    }

    /** Size of the first frame as a fraction of the image, used by CUSTOM and the ratio modes. */
    public void setInitialFrameScale(float scale) {
        initialFrameScale = scale;
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        bitmap = bm;
        super.setImageBitmap(bm);
        computeFrame();
    }

    /** Turns the image by 90 degrees (ROTATE_90D clockwise); the frame turns with it, then is recomputed for the mode. */
    public void rotateImage(RotateDegrees degrees) {
        Matrix rotation = new Matrix();
        rotation.postRotate(degrees == RotateDegrees.ROTATE_90D ? 90 : -90);
        RectF bounds = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        rotation.mapRect(bounds);
        rotation.mapRect(frame);
        frame.offset(-bounds.left, -bounds.top);
        setImageBitmap(Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), rotation, true));
    }

    /** The pixels inside the frame as a new bitmap, round for CIRCLE, or null without a bitmap. */
    public Bitmap getCroppedBitmap() {
        if (bitmap == null) return null;
        int x = Math.round(frame.left);
        int y = Math.round(frame.top);
        Bitmap cropped = Bitmap.createBitmap(bitmap, x, y, Math.round(frame.right) - x, Math.round(frame.bottom) - y);
        if (cropMode != CropMode.CIRCLE) return cropped;
        Bitmap round = Bitmap.createBitmap(cropped.getWidth(), cropped.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(cropped, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        new Canvas(round).drawOval(new RectF(0, 0, round.getWidth(), round.getHeight()), paint);
        return round;
    }

    // Width / height of the frame for the mode; 0 means any shape.
    private float ratio() {
        switch (cropMode) {
            case SQUARE:
            case CIRCLE: return 1;
            case RATIO_3_4: return 3 / 4f;
            case RATIO_4_3: return 4 / 3f;
            case RATIO_9_16: return 9 / 16f;
            case RATIO_16_9: return 16 / 9f;
            case FIT_IMAGE: return (float) bitmap.getWidth() / bitmap.getHeight();
            default: return 0;
        }
    }

    private void computeFrame() {
        if (bitmap == null) return;
        float w = bitmap.getWidth();
        float h = bitmap.getHeight();
        if (cropMode == CropMode.FREE) {
            // The frame stays as it is, cut to the image (the whole image if it lies outside).
            if (!frame.intersect(0, 0, w, h)) frame.set(0, 0, w, h);
            return;
        }
        float ratio = ratio();
        float scale = cropMode == CropMode.FIT_IMAGE ? 1 : initialFrameScale;
        float fw = ratio == 0 ? w : Math.min(w, h * ratio);
        float fh = ratio == 0 ? h : fw / ratio;
        fw *= scale;
        fh *= scale;
        frame.set((w - fw) / 2, (h - fh) / 2, (w + fw) / 2, (h + fh) / 2);
    }

    // Bitmap pixels to view coordinates: drawable size, image matrix, then padding.
    private Matrix bitmapToView() {
        Matrix matrix = new Matrix();
        matrix.setScale((float) getDrawable().getIntrinsicWidth() / bitmap.getWidth(),
                (float) getDrawable().getIntrinsicHeight() / bitmap.getHeight());
        matrix.postConcat(getImageMatrix());
        matrix.postTranslate(getPaddingLeft(), getPaddingTop());
        return matrix;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null) return;
        RectF shown = new RectF(frame);
        bitmapToView().mapRect(shown);
        Path path = new Path();
        if (cropMode == CropMode.CIRCLE) path.addOval(shown, Path.Direction.CW);
        else path.addRect(shown, Path.Direction.CW);
        // The inverse fill dims everything outside the frame.
        path.setFillType(Path.FillType.INVERSE_EVEN_ODD);
        canvas.drawPath(path, dimPaint);
        path.setFillType(Path.FillType.EVEN_ODD);
        canvas.drawPath(path, framePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null) return false;
        Matrix toView = bitmapToView();
        Matrix toBitmap = new Matrix();
        toView.invert(toBitmap);
        float[] point = {event.getX(), event.getY()};
        toBitmap.mapPoints(point);
        switch (event.getActionMasked()) {
            // Only the bottom-right corner is a resize handle in this stub, while SimpleCropView
            // lets each of the frame's four corners be dragged.
            case MotionEvent.ACTION_DOWN:
                float[] corner = {frame.right, frame.bottom};
                toView.mapPoints(corner);
                float reach = 24 * getResources().getDisplayMetrics().density;
                resizing = Math.hypot(event.getX() - corner[0], event.getY() - corner[1]) <= reach;
                if (!resizing && !frame.contains(point[0], point[1])) return false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() > 1) break;
                if (resizing) resizeTo(point[0], point[1]);
                else moveBy(point[0] - lastX, point[1] - lastY);
                invalidate();
                break;
        }
        lastX = point[0];
        lastY = point[1];
        return true;
    }

    // Moves the frame, stopping at the image's edges.
    private void moveBy(float dx, float dy) {
        dx = Math.max(-frame.left, Math.min(dx, bitmap.getWidth() - frame.right));
        dy = Math.max(-frame.top, Math.min(dy, bitmap.getHeight() - frame.bottom));
        frame.offset(dx, dy);
    }

    // Moves the bottom-right corner towards (x, y), keeping the mode's ratio, a minimum size of a
    // tenth of the image's shorter side, and the frame inside the image.
    private void resizeTo(float x, float y) {
        float maxW = bitmap.getWidth() - frame.left;
        float maxH = bitmap.getHeight() - frame.top;
        // The minimum here is a tenth of the shorter side in bitmap pixels, while SimpleCropView
        // uses a minimum frame size set in dp through setMinFrameSizeInDp.
        float min = Math.min(bitmap.getWidth(), bitmap.getHeight()) / 10f;
        float ratio = ratio();
        float w;
        float h;
        if (ratio == 0) {
            w = Math.min(Math.max(x - frame.left, min), maxW);
            h = Math.min(Math.max(y - frame.top, min), maxH);
        } else {
            w = Math.max(x - frame.left, Math.max(min, min * ratio));
            w = Math.min(w, Math.min(maxW, maxH * ratio));
            h = w / ratio;
        }
        frame.right = frame.left + w;
        frame.bottom = frame.top + h;
    }
}
