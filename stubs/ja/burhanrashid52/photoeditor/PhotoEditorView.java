// Stand-in for the unserved PhotoEditor library: the editing surface with image, brush and filter layers. Written from this project's calls only.
package ja.burhanrashid52.photoeditor;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

/**
 * Holds three layers in this order: 0 the source image, 1 the brush layer, 2 a transparent
 * filter layer. Views added by PhotoEditor follow from index 3.
 */
public class PhotoEditorView extends RelativeLayout {

    private final ImageView source;
    final DrawingView drawing;

    public PhotoEditorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        source = new ImageView(context);
        source.setAdjustViewBounds(true);
        source.setScaleType(ImageView.ScaleType.FIT_CENTER);
        drawing = new DrawingView(context);
        addView(source, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(drawing, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // The filter layer here is a blank View, unlike the PhotoEditor library, whose filter
        // layer draws applied photo filters with OpenGL.
        addView(new View(context), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** The ImageView showing the picture being edited. */
    public ImageView getSource() {
        return source;
    }
}
