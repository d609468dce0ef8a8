// Stand-in for the unserved Google Mobile Ads library: callback for MobileAds.initialize. Written
// from this project's calls only.
package com.google.android.gms.ads.initialization;

public interface OnInitializationCompleteListener {

    void onInitializationComplete(InitializationStatus initializationStatus);
}
