// Stand-in for the unserved Zomato photo filters library: a tone-curve filter applied in Java
// with getPixels/setPixels. Written from this project's calls only.
package com.zomato.photofilters.imageprocessors;

import android.graphics.Bitmap;

import app.curve.ControlPoint;
import app.curve.ToneCurveBuilder;

public class Filter {
    private final String name;
    // One lookup table per channel, the rgb curve already folded in. Null means identity.
    private final int[] redTable;
    private final int[] greenTable;
    private final int[] blueTable;

    /**
     * The identity filter: processFilter returns its argument unchanged.
     */
    public Filter() {
        this(null, null, null, null, null);
    }

    /**
     * A named tone-curve filter. A null knot array leaves that curve out.
     */
    public Filter(String name, ControlPoint[] rgbKnots, ControlPoint[] redKnots, ControlPoint[] greenKnots, ControlPoint[] blueKnots) {
        // Takes the tone-curve knots directly, while the library's Filter is made empty or with a
        // name and gets its curves through addSubFilter with a ToneCurveSubFilter.
        this.name = name;
        if (rgbKnots == null && redKnots == null && greenKnots == null && blueKnots == null) {
            redTable = greenTable = blueTable = null;
            return;
        }
        int[] rgbCurve = rgbKnots == null ? null : ToneCurveBuilder.buildCurve(rgbKnots);
        redTable = channelTable(rgbCurve, redKnots);
        greenTable = channelTable(rgbCurve, greenKnots);
        blueTable = channelTable(rgbCurve, blueKnots);
    }

    /**
     * Composes the rgb curve with the channel's own curve: entry i is channel(rgb(i)).
     */
    private static int[] channelTable(int[] rgbCurve, ControlPoint[] knots) {
        int[] curve = knots == null ? null : ToneCurveBuilder.buildCurve(knots);
        int[] table = new int[256];
        for (int i = 0; i < 256; i++) {
            int value = rgbCurve == null ? i : rgbCurve[i];
            table[i] = curve == null ? value : curve[value];
        }
        return table;
    }

    /**
     * Applies the curves to R, G and B of every pixel, keeping alpha. Works in place on a mutable
     * bitmap, otherwise on a mutable ARGB_8888 copy, and returns the bitmap it wrote.
     */
    public Bitmap processFilter(Bitmap bitmap) {
        if (redTable == null) {
            return bitmap;
        }
        Bitmap target = bitmap.isMutable() ? bitmap : bitmap.copy(Bitmap.Config.ARGB_8888, true);
        int width = target.getWidth();
        int height = target.getHeight();
        int[] pixels = new int[width * height];
        // Pixels are processed in Java here, while the library's Filter runs its sub filters in
        // native code, which needs the NativeImageProcessor library loaded first.
        target.getPixels(pixels, 0, width, 0, 0, width, height);
        for (int i = 0; i < pixels.length; i++) {
            int pixel = pixels[i];
            pixels[i] = (pixel & 0xFF000000)
                    | (redTable[(pixel >> 16) & 0xFF] << 16)
                    | (greenTable[(pixel >> 8) & 0xFF] << 8)
                    | blueTable[pixel & 0xFF];
        }
        target.setPixels(pixels, 0, width, 0, 0, width, height);
        return target;
    }

    /**
     * The filter's name, null for the identity filter.
     */
    public String getName() {
        return name;
    }
}
