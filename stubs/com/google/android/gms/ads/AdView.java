// Stand-in for the unserved Google Mobile Ads library: a plain blank banner view. Written from this
// project's calls only.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Nothing is fetched; the banner stays blank.
     */
    public void loadAd(AdRequest request) {
    }
}
