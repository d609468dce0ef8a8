/*
 * Turns knots given in 0..255 space into a 256-entry lookup table of output levels. computeHandles
 * builds a tridiagonal spline system and solves it once for x and once for y through solveSpline,
 * giving one quadratic handle per segment between neighbouring knots. buildCurve checks the input
 * and picks a sampler: on Lollipop and later it reads the curve through PathInterpolator in a unit
 * square, otherwise it walks the path with PathMeasure in 0..255 space. Both samplers pin the
 * first and last entries to the end knots' y values and finish with toByteTable.
 */
package app.curve;

import android.graphics.Path;
import android.graphics.PathMeasure;
import android.os.Build;
import android.view.animation.PathInterpolator;

public final class ToneCurveBuilder {
    // Solves the tridiagonal system of the spline by forward elimination and back substitution.
    private static float[] solveSpline(float[] values) {
        int length = values.length;
        float[] solution = new float[length];
        float[] factors = new float[length];
        // The first row has diagonal 1, rows 1..n-2 have 4 and the last row has 3.5; every
        // off-diagonal is 1, so each factor is just 1 over the previous pivot.
        solution[0] = values[0] / 1.0f;
        float pivot = 1.0f;
        for (int i = 1; i < length; ++i) {
            factors[i] = 1.0f / pivot;
            float diagonal = (i < length - 1) ? 4.0f : 3.5f;
            pivot = diagonal - factors[i];
            solution[i] = (values[i] - solution[i - 1]) / pivot;
        }
        // Back substitution from the end. Example: values {3, 8} give solution[0]=3, pivot
        // 3.5-1=2.5, solution[1]=(8-3)/2.5=2, then solution[0]=3-1*2=1; check 1+2=3 and 1+3.5*2=8.
        // A one-element input skips both loops and comes back unchanged.
        for (int i = 1; i < length; ++i) {
            final int index = length - i;
            solution[index - 1] -= factors[index] * solution[index];
        }
        return solution;
    }

    /**
     * Returns knots.length-1 handles, one per segment; buildCurve has already ensured there are at
     * least two knots.
     */
    private static ControlPoint[] computeHandles(final ControlPoint[] knots) {
        final int segmentCount = knots.length - 1;
        final ControlPoint[] handles = new ControlPoint[segmentCount];
        // A single segment does not go through the system: its handle sits a third of the way from
        // the first knot to the second, so knots (0,0) and (255,255) give (85,85).
        if (segmentCount == 1) {
            handles[0] = new ControlPoint((knots[0].x * 2.0f + knots[1].x) / 3.0f, (knots[0].y * 2.0f + knots[1].y) / 3.0f);
            return handles;
        }
        final float[] rhs = new float[segmentCount];
        for (int i = 1; i < segmentCount - 1; ++i) {
            rhs[i] = 4.0f * knots[i].x + 2.0f * knots[i + 1].x;
        }
        // The end rows differ from the interior pattern 4*k[i]+2*k[i+1]; they pair with the
        // diagonal-1 first row and diagonal-3.5 last row of solveSpline.
        rhs[0] = knots[0].x + 2.0f * knots[1].x;
        rhs[segmentCount - 1] = (8.0f * knots[segmentCount - 1].x + knots[segmentCount].x) / 2.0f;
        final float[] handleXs = solveSpline(rhs);
        // rhs is reused for y; every slot 0..segmentCount-1 is rewritten before the second solve,
        // and solveSpline only reads its input.
        for (int j = 1; j < segmentCount - 1; ++j) {
            rhs[j] = 4.0f * knots[j].y + 2.0f * knots[j + 1].y;
        }
        rhs[0] = knots[0].y + 2.0f * knots[1].y;
        rhs[segmentCount - 1] = (8.0f * knots[segmentCount - 1].y + knots[segmentCount].y) / 2.0f;
        final float[] handleYs = solveSpline(rhs);
        for (int k = 0; k < segmentCount; ++k) {
            handles[k] = new ControlPoint(handleXs[k], handleYs[k]);
        }
        return handles;
    }

    /**
     * Expects at least 256 values; each is clamped to 0..255 and rounded, so 254.5 becomes 255,
     * 300 becomes 255 and -3 becomes 0.
     */
    private static int[] toByteTable(final float[] values) {
        final int[] table = new int[256];
        for (int i = 0; i < 256; ++i) {
            if (values[i] > 255.0f) {
                table[i] = 255;
            } else if (values[i] < 0.0f) {
                table[i] = 0;
            } else {
                table[i] = Math.round(values[i]);
            }
        }
        return table;
    }

    /**
     * Entry i of the returned table is the output level for input level i. Null knots throw
     * NullPointerException and fewer than two throw IllegalArgumentException, before any path is
     * built.
     */
    public static int[] buildCurve(final ControlPoint[] knots) {
        if (knots == null) {
            throw new NullPointerException("Knots cannot be null");
        }
        if (knots.length - 1 < 1) {
            throw new IllegalArgumentException("Atleast two points are required");
        }
        // PathInterpolator exists only from API 21, so older devices take the PathMeasure sampler.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return buildCurveWithPath(knots);
        }
        return buildCurveLegacy(knots);
    }

    /**
     * Works in the unit square PathInterpolator uses, dividing every coordinate by 255; the path
     * runs from (0,0) to the first knot, through one quadTo per segment, then on to (1,1).
     */
    private static int[] buildCurveWithPath(final ControlPoint[] knots) {
        final ControlPoint[] handles = computeHandles(knots);
        final Path path = new Path();
        path.moveTo(0.0f, 0.0f);
        path.lineTo(knots[0].x / 255.0f, knots[0].y / 255.0f);
        path.moveTo(knots[0].x / 255.0f, knots[0].y / 255.0f);
        for (int i = 1; i < knots.length; ++i) {
            final ControlPoint controlPoint = handles[i - 1];
            final float handleX = controlPoint.x / 255.0f;
            final float handleY = controlPoint.y / 255.0f;
            final ControlPoint controlPoint2 = knots[i];
            path.quadTo(handleX, handleY, controlPoint2.x / 255.0f, controlPoint2.y / 255.0f);
            path.moveTo(knots[i].x / 255.0f, knots[i].y / 255.0f);
        }
        path.lineTo(1.0f, 1.0f);
        path.moveTo(1.0f, 1.0f);
        final float[] values = new float[256];
        final PathInterpolator pathInterpolator = new PathInterpolator(path);
        // Entry j reads the curve at x=j/255 and scales the returned y back by 255, so entry 128
        // reads at about x 0.502.
        for (int j = 0; j < 256; ++j) {
            values[j] = 255.0f * pathInterpolator.getInterpolation(j / 255.0f);
        }
        // Pins the ends to the first and last knot y values, so a first knot at (0,30) makes entry
        // 0 equal 30 whatever was sampled there.
        values[0] = knots[0].y;
        values[255] = knots[knots.length - 1].y;
        return toByteTable(values);
    }

    /**
     * Builds the same path directly in 0..255 space and reads it back point by point with
     * PathMeasure.
     */
    private static int[] buildCurveLegacy(final ControlPoint[] knots) {
        final ControlPoint[] handles = computeHandles(knots);
        final Path path = new Path();
        path.moveTo(0.0f, 0.0f);
        path.lineTo(knots[0].x, knots[0].y);
        path.moveTo(knots[0].x, knots[0].y);
        for (int i = 1; i < knots.length; ++i) {
            final ControlPoint controlPoint = handles[i - 1];
            final float x = controlPoint.x;
            final float y = controlPoint.y;
            final ControlPoint controlPoint2 = knots[i];
            path.quadTo(x, y, controlPoint2.x, controlPoint2.y);
            path.moveTo(knots[i].x, knots[i].y);
        }
        path.lineTo(255.0f, 255.0f);
        path.moveTo(255.0f, 255.0f);
        final float[] values = new float[256];
        final PathMeasure pathMeasure = new PathMeasure(path, false);
        // -1 marks table entries that the path sampling does not reach
        for (int j = 0; j < 256; ++j) {
            values[j] = -1.0f;
        }
        final float[] position = {0.0f, 0.0f};
        int index = 0;
        int positionX;
        // Each moveTo above starts a new contour, so the outer loop steps through them with
        // nextContour while index carries over from one contour to the next.
        do {
            final float length = pathMeasure.getLength();
            final float start = 0.0f;

            // Walks arc length in steps of 0.08; entry index takes the y of the first sample whose
            // truncated x exceeds index, so entry 10 is filled by a point with x of at least 11.
            for (float distance = start; distance <= length; distance += 0.08f) {
                pathMeasure.getPosTan(distance, position, null);
                positionX = (int) position[0];
                if (positionX > index && index < 256) {
                    values[index] = position[1];
                    ++index;
                }
                // The break only ends the current contour; later contours still run but write
                // nothing, since index stays above 255.
                if (index > 255) {
                    break;
                }
            }
        } while (pathMeasure.nextContour());
        // Setting entry 0 before the fill loop means that loop never reads index -1 and always has
        // a defined value to carry forward.
        values[0] = knots[0].y;
        // Each unfilled entry copies its left neighbour, so a run of gaps after entry 40 all
        // repeat entry 40's y.
        for (int k = 0; k < 256; ++k) {
            if (values[k] == -1.0f) {
                values[k] = values[k - 1];
            }
        }
        values[255] = knots[knots.length - 1].y;
        return toByteTable(values);
    }
}
