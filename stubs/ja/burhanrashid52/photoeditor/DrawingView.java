// Stand-in for the unserved PhotoEditor library: the brush layer that draws and erases strokes. Written from this project's calls only.
package ja.burhanrashid52.photoeditor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Brush layer of PhotoEditorView. Strokes are drawn into an offscreen bitmap first, so eraser
 * strokes (Xfermode CLEAR) remove only stroke pixels and never the image below.
 */
class DrawingView extends View {

    /** One stroke with a copy of the paint it was drawn with. */
    static class Stroke {
        final Path path = new Path();
        final Paint paint;

        Stroke(Paint paint) {
            this.paint = new Paint(paint);
        }
    }

    final List<Stroke> strokes = new ArrayList<>();
    /** Paint for the next stroke: black, 25 px, fully opaque until PhotoEditor changes it. */
    final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    boolean drawingMode;
    /** Told about every finished stroke, for undo. */
    PhotoEditor editor;
    private Stroke current;
    private Bitmap layer;
    private Canvas layerCanvas;

    DrawingView(Context context) {
        super(context);
        paint.setColor(Color.BLACK);
        paint.setStrokeWidth(25);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        layer = w > 0 && h > 0 ? Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888) : null;
        layerCanvas = layer == null ? null : new Canvas(layer);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (layer == null) {
            return;
        }
        layer.eraseColor(Color.TRANSPARENT);
        for (Stroke stroke : strokes) {
            layerCanvas.drawPath(stroke.path, stroke.paint);
        }
        canvas.drawBitmap(layer, 0, 0, null);
    }

    /** Draws with the first finger while enabled; otherwise lets the touch pass. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!drawingMode) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                current = new Stroke(paint);
                current.path.moveTo(x, y);
                strokes.add(current);
                break;
            case MotionEvent.ACTION_MOVE:
                // Every move adds a straight segment, while PhotoEditor's brush smooths with
                // quadratic curves and skips moves shorter than a small touch tolerance.
                current.path.lineTo(x, y);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A tap without moving still leaves a round dot.
                current.path.lineTo(x, y);
                editor.record(current);
                break;
        }
        invalidate();
        return true;
    }
}
