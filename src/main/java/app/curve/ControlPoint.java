/*
 * Mutable float x/y pair, used for curve knots and for spline handles.
 */
package app.curve;

public class ControlPoint {
    public float x;
    public float y;

    public ControlPoint(final float x, final float y) {
        this.x = x;
        this.y = y;
    }
}
