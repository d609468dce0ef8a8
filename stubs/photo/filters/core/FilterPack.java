// Stand-in for the unserved photo filters library's filter pack: a few named tone-curve filters
// of this stand-in's own making. Written from this project's calls only.
package photo.filters.core;

import android.content.Context;

import com.zomato.photofilters.imageprocessors.Filter;

import java.util.ArrayList;
import java.util.List;

import app.curve.ControlPoint;

public final class FilterPack {

    /**
     * Five filters with distinct curves: brighter, contrasty, warm, cool and faded.
     */
    public static List<Filter> getFilters(Context context) {
        // The context goes unused and only five curve filters come back, whereas the photo filters
        // library's pack builds many more named filters.
        List<Filter> filters = new ArrayList<>();
        // Lifts the mid tones.
        filters.add(new Filter("Bright", knots(0, 0, 90, 125, 180, 215, 255, 255), null, null, null));
        // S-curve: darker shadows, brighter highlights.
        filters.add(new Filter("Contrast", knots(0, 0, 64, 40, 128, 128, 192, 220, 255, 255), null, null, null));
        // Warm: red up, blue down.
        filters.add(new Filter("Warm", null, knots(0, 0, 128, 160, 255, 255), null, knots(0, 0, 128, 100, 255, 235)));
        // Cool: red down, blue up.
        filters.add(new Filter("Cool", null, knots(0, 0, 128, 105, 255, 240), knots(0, 0, 128, 125, 255, 255), knots(0, 20, 128, 158, 255, 255)));
        // Faded: lifted blacks, lowered whites.
        filters.add(new Filter("Faded", knots(0, 50, 128, 140, 255, 225), null, null, null));
        return filters;
    }

    /**
     * Turns x, y pairs on the 0..255 scale into control points.
     */
    private static ControlPoint[] knots(float... xy) {
        ControlPoint[] points = new ControlPoint[xy.length / 2];
        for (int i = 0; i < points.length; i++) {
            points[i] = new ControlPoint(xy[2 * i], xy[2 * i + 1]);
        }
        return points;
    }
}
