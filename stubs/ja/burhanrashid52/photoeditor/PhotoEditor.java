// Stand-in for the unserved PhotoEditor library: adds text, emoji, images and brush strokes to a PhotoEditorView, with undo, redo and saving, and lists the emoji for the picker. Written from this project's calls only.
package ja.burhanrashid52.photoeditor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Edits one PhotoEditorView. Every addition (an added view or a finished stroke) goes on the undo
 * list, and a new addition empties the redo list.
 */
public class PhotoEditor {

    private final Builder settings;
    private final PhotoEditorView view;
    private final DrawingView drawing;
    private final List<Object> history = new ArrayList<>();
    private final List<Object> redo = new ArrayList<>();
    private int opacity = 100;

    /** Collects the settings for a PhotoEditor on one PhotoEditorView. */
    public static class Builder {
        private final Context context;
        private final PhotoEditorView view;
        private boolean pinchText;
        private Typeface emojiTypeface;

        public Builder(Context context, PhotoEditorView view) {
            this.context = context;
            this.view = view;
        }

        /** Whether added text can be scaled with a two-finger pinch. */
        public Builder setPinchTextScalable(boolean pinchTextScalable) {
            pinchText = pinchTextScalable;
            return this;
        }

        /** The typeface used by addEmoji. */
        public Builder setDefaultEmojiTypeface(Typeface typeface) {
            emojiTypeface = typeface;
            return this;
        }

        public PhotoEditor build() {
            return new PhotoEditor(this);
        }
    }

    private PhotoEditor(Builder builder) {
        settings = builder;
        view = builder.view;
        drawing = view.drawing;
        drawing.editor = this;
    }

    /** Adds an ImageView showing bitmap, centred and draggable. */
    public void addImage(Bitmap bitmap) {
        ImageView image = new ImageView(settings.context);
        image.setImageBitmap(bitmap);
        addChild(image, false);
    }

    /** Adds the emoji as large text in the emoji typeface, in a tvPhotoEditorText view as a text. */
    public void addEmoji(String emoji) {
        TextView text = new TextView(settings.context);
        text.setId(R.id.tvPhotoEditorText);
        text.setTypeface(settings.emojiTypeface);
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 56);
        text.setText(emoji);
        addChild(text, settings.pinchText);
    }

    /** Adds a TextView with id tvPhotoEditorText showing text in typeface and colour. */
    public void addText(Typeface typeface, String text, int colour) {
        // A bare TextView, while PhotoEditor's addText inflates a layout that frames
        // tvPhotoEditorText and adds a close button for deleting it.
        TextView textView = new TextView(settings.context);
        textView.setId(R.id.tvPhotoEditorText);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 30);
        addChild(textView, settings.pinchText);
        editText(textView, typeface, text, colour);
    }

    /** Restyles the tvPhotoEditorText view inside view; a null typeface keeps the current one. */
    public void editText(View view, Typeface typeface, String text, int colour) {
        TextView textView = view.findViewById(R.id.tvPhotoEditorText);
        if (typeface != null) {
            textView.setTypeface(typeface);
        }
        textView.setText(text);
        textView.setTextColor(colour);
    }

    /** Brush drawing on or off. Turning it on also turns the eraser off. */
    public void setBrushDrawingMode(boolean brushDrawingMode) {
        drawing.drawingMode = brushDrawingMode;
        if (brushDrawingMode) {
            drawing.paint.setXfermode(null);
        }
    }

    /** Brush opacity, 0..100. */
    public void setOpacity(int opacity) {
        this.opacity = opacity;
        drawing.paint.setAlpha(opacity * 255 / 100);
    }

    /** Brush size as stroke width in pixels. */
    public void setBrushSize(float size) {
        drawing.paint.setStrokeWidth(size);
    }

    /** Brush colour; the opacity stays as set. */
    public void setBrushColor(int colour) {
        drawing.paint.setColor(colour);
        drawing.paint.setAlpha(opacity * 255 / 100);
    }

    /** Eraser: drawing on, and new strokes clear earlier strokes. */
    public void brushEraser() {
        drawing.drawingMode = true;
        drawing.paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
    }

    /** Removes all added views and strokes, and forgets undo and redo. */
    public void clearAllViews() {
        view.removeViews(3, view.getChildCount() - 3);
        drawing.strokes.clear();
        drawing.invalidate();
        history.clear();
        redo.clear();
    }

    /** Brings back the last undone addition. */
    public boolean redo() {
        return move(redo, history, true);
    }

    /** Takes back the last addition. */
    public boolean undo() {
        return move(history, redo, false);
    }

    /**
     * Composes image, strokes and added views at the source bitmap's pixel size. The part of the
     * view where the image is shown is mapped onto the whole result. Once composed, the strokes,
     * added views and their undo history are cleared, as clearAllViews() does.
     */
    public void saveAsBitmap(OnSaveBitmap onSaveBitmap) {
        Bitmap result;
        try {
            ImageView source = view.getSource();
            BitmapDrawable drawable = (BitmapDrawable) source.getDrawable();
            Bitmap bitmap = drawable.getBitmap();
            // Sized to the source bitmap's pixels, while PhotoEditor's saveAsBitmap captures the
            // PhotoEditorView at the view's own size.
            result = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(result);
            if (view.getWidth() > 0 && view.getHeight() > 0) {
                // Equals the whole view when the view wraps the image.
                RectF shown = new RectF(drawable.getBounds());
                source.getImageMatrix().mapRect(shown);
                shown.offset(source.getLeft() + source.getPaddingLeft(), source.getTop() + source.getPaddingTop());
                canvas.scale(result.getWidth() / shown.width(), result.getHeight() / shown.height());
                canvas.translate(-shown.left, -shown.top);
                view.draw(canvas);
            } else {
                canvas.drawBitmap(bitmap, 0, 0, null);
            }
        } catch (Exception exception) {
            onSaveBitmap.onFailure(exception);
            return;
        }
        clearAllViews();
        onSaveBitmap.onBitmapReady(result);
    }

    private static final int[][] EMOJI_BLOCKS = {{0x1F600, 0x1F64F}, {0x1F400, 0x1F43E}, {0x1F680, 0x1F6C5}};

    /** The emoji for the picker: every code point of the emoticons, animals and transport blocks, in order. */
    public static ArrayList<String> getEmojis(Context context) {
        // Built from fixed code-point ranges, while PhotoEditor's getEmojis converts the library's
        // own emoji list, read from its resources, into strings.
        ArrayList<String> emoji = new ArrayList<>();
        for (int[] block : EMOJI_BLOCKS) {
            for (int codePoint = block[0]; codePoint <= block[1]; codePoint++) {
                emoji.add(new String(Character.toChars(codePoint)));
            }
        }
        return emoji;
    }

    /** Called by the brush layer when a stroke is finished. */
    void record(Object addition) {
        history.add(addition);
        redo.clear();
    }

    private void addChild(View child, boolean scalable) {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        view.addView(child, params);
        child.setOnTouchListener(new MoveListener(child, scalable));
        record(child);
    }

    /** Moves the last item of from to to, taking it off or putting it back on the picture. */
    private boolean move(List<Object> from, List<Object> to, boolean restore) {
        if (from.isEmpty()) {
            return false;
        }
        Object item = from.remove(from.size() - 1);
        to.add(item);
        if (item instanceof View) {
            if (restore) view.addView((View) item);
            else view.removeView((View) item);
        } else {
            if (restore) drawing.strokes.add((DrawingView.Stroke) item);
            else drawing.strokes.remove(item);
            drawing.invalidate();
        }
        return true;
    }

    /** One-finger drag for an added view, plus pinch scaling when scalable. */
    private static class MoveListener implements View.OnTouchListener {
        private final ScaleGestureDetector scaler;
        private float lastX;
        private float lastY;
        /** True after a second finger went down or a finger went up: the next move only sets lastX/lastY. */
        private boolean fresh;

        MoveListener(final View child, boolean scalable) {
            scaler = !scalable ? null : new ScaleGestureDetector(child.getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
                @Override
                public boolean onScale(ScaleGestureDetector detector) {
                    // Only scaling is done, while PhotoEditor's multi-touch listener also rotates
                    // an added view with a two-finger twist.
                    child.setScaleX(child.getScaleX() * detector.getScaleFactor());
                    child.setScaleY(child.getScaleY() * detector.getScaleFactor());
                    return true;
                }
            });
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (scaler != null) {
                scaler.onTouchEvent(event);
            }
            int action = event.getActionMasked();
            // Raw coordinates, because the view itself moves under the finger.
            if (action == MotionEvent.ACTION_MOVE && event.getPointerCount() == 1 && !fresh) {
                v.setTranslationX(v.getTranslationX() + event.getRawX() - lastX);
                v.setTranslationY(v.getTranslationY() + event.getRawY() - lastY);
            }
            fresh = action != MotionEvent.ACTION_MOVE && action != MotionEvent.ACTION_DOWN;
            lastX = event.getRawX();
            lastY = event.getRawY();
            return true;
        }
    }
}
