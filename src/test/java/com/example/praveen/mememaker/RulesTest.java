/*
 * Checks the plain rules under the editor's jobs without opening a screen: the tone-curve table
 * built from control points, the four adjust ColorMatrix builders, and the two-finger detector's
 * scale, rotation and focus. The detector test feeds hand-built multi-pointer MotionEvents and
 * records what its listener sees. The listener's return value decides which earlier step later
 * readings are measured from.
 */
package com.example.praveen.mememaker;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.ColorMatrix;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.curve.ControlPoint;
import app.curve.ToneCurveBuilder;

/** The rules the jobs rest on: tone curves, the adjust matrices and the two-finger detector. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    @Test
    public void toneCurvePassesThroughItsKnotsAndClampsToTheByteRange() {
        // Three knots give a 256-entry table that hits each knot, the middle one within 2.
        int[] curve = ToneCurveBuilder.buildCurve(new ControlPoint[]{
                new ControlPoint(0, 20), new ControlPoint(128, 160), new ControlPoint(255, 230)});
        assertEquals(256, curve.length);
        assertEquals(20, curve[0]);
        assertEquals(160, curve[128], 2);
        assertEquals(230, curve[255]);

        // Knot values below 0 or above 255 are clamped into the byte range.
        int[] clamped = ToneCurveBuilder.buildCurve(new ControlPoint[]{
                new ControlPoint(0, -40), new ControlPoint(128, 300), new ControlPoint(255, 400)});
        assertEquals(0, clamped[0]);
        assertEquals(255, clamped[128]);
        assertEquals(255, clamped[255]);
    }

    @Test(expected = IllegalArgumentException.class)
    public void toneCurveNeedsTwoKnots() {
        ToneCurveBuilder.buildCurve(new ControlPoint[]{new ControlPoint(0, 0)});
    }

    @Test
    public void eachAdjustMatrixIsNeutralAtItsSlidersDefaultAndActsAwayFromIt() {
        float[] identity = new ColorMatrix().getArray();
        // Each builder at its slider's neutral setting must equal the identity matrix within 1e-4.
        assertArrayEquals(identity, ColorMatrixUtils.brightnessMatrix(0).getArray(), 1e-4f);
        assertArrayEquals(identity, ColorMatrixUtils.colorToneMatrix(0).getArray(), 1e-4f);
        assertArrayEquals(identity, ColorMatrixUtils.contrastMatrix(1.0f, 0).getArray(), 1e-4f);
        assertArrayEquals(identity, ColorMatrixUtils.saturationMatrix(0).getArray(), 1e-4f);

        // In the 4x5 row-major array, index 4 is the red offset, so brightness shifts red up or
        // down; index 0 is the red scale, above 1 for contrast 2.0.
        assertTrue(ColorMatrixUtils.brightnessMatrix(50).getArray()[4] > 0);
        assertTrue(ColorMatrixUtils.brightnessMatrix(-50).getArray()[4] < 0);
        assertTrue(ColorMatrixUtils.contrastMatrix(2.0f, 0).getArray()[0] > 1);
        // At -100, index 0 (red into red) equals index 5 (red into green), so every channel takes
        // the same share of red, as full desaturation needs.
        float[] grey = ColorMatrixUtils.saturationMatrix(-100).getArray();
        assertEquals(grey[0], grey[5], 1e-4f);
    }

    private static MotionEvent fingers(int action, float... xy) {
        // xy holds one x, y pair per finger, and pointer ids run from 0 in that order.
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        long now = SystemClock.uptimeMillis();
        return MotionEvent.obtain(now, now, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    @Test
    public void detectorMeasuresScaleAndRotationFromTheGesturesStartUntilAStepIsAccepted() {
        final float[] seen = new float[2];
        final boolean[] accept = {false};
        final Vector2D start = new Vector2D();
        MultiTouchDetector detector = new MultiTouchDetector(new MultiTouchDetector.Listener() {
            @Override
            public boolean onScaleBegin(View view, MultiTouchDetector d) {
                // Keeps the span vector at the gesture's start for the angle measurement.
                start.set(d.getCurrentSpanVector());
                return true;
            }

            @Override
            public boolean onScale(View view, MultiTouchDetector d) {
                seen[0] = d.getScaleFactor();
                // Measures against a fresh copy of start.
                seen[1] = Vector2D.angleBetween(new Vector2D() {{ set(start); }}, d.getCurrentSpanVector());
                // The return value decides whether the detector takes this step as its new base.
                return accept[0];
            }
        });
        View view = new View(RuntimeEnvironment.getApplication());
        detector.onTouchEvent(view, fingers(MotionEvent.ACTION_DOWN, 0, 0));
        assertFalse(detector.isInProgress());
        // The second finger at (100, 0) makes the span vector (100, 0) and starts the gesture.
        detector.onTouchEvent(view, fingers(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 0, 0, 100, 0));
        assertTrue(detector.isInProgress());

        // The span becomes (0, 200): scale 200 / 100 = 2, angle 90 degrees from (100, 0), and
        // focus at the midpoint (0, 100).
        detector.onTouchEvent(view, fingers(MotionEvent.ACTION_MOVE, 0, 0, 0, 200));
        assertEquals(2f, seen[0], 1e-4f);
        assertEquals(90f, seen[1], 1e-3f);
        assertEquals(0f, detector.getFocusX(), 1e-4f);
        assertEquals(100f, detector.getFocusY(), 1e-4f);
        // The listener refused, so the base is still the start and span 300 gives 300 / 100 = 3.
        detector.onTouchEvent(view, fingers(MotionEvent.ACTION_MOVE, 0, 0, 0, 300));
        assertEquals("measured from the start while steps are refused", 3f, seen[0], 1e-4f);

        accept[0] = true;
        // This step is accepted at span 300, so the move to 600 gives 600 / 300 = 2.
        detector.onTouchEvent(view, fingers(MotionEvent.ACTION_MOVE, 0, 0, 0, 300));
        detector.onTouchEvent(view, fingers(MotionEvent.ACTION_MOVE, 0, 0, 0, 600));
        assertEquals("measured from the accepted step", 2f, seen[0], 1e-4f);

        // Lifting the second finger ends the gesture.
        detector.onTouchEvent(view, fingers(MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 0, 0, 0, 600));
        assertFalse(detector.isInProgress());
    }
}
