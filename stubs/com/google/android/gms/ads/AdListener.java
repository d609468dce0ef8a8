// Stand-in for the unserved Google Mobile Ads library: ad event callbacks. Written from this project's
// calls only.
package com.google.android.gms.ads;

public abstract class AdListener {

    /**
     * Called when the ad was closed.
     */
    public void onAdClosed() {
    }
}
