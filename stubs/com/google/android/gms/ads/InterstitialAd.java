// Stand-in for the unserved Google Mobile Ads library: a full-screen ad shown as a plain dialog
// saying "Ad"; loading marks it ready without any network. Written from this project's calls only.
package com.google.android.gms.ads;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.TextView;

public class InterstitialAd {
    private final Context context;
    private boolean loaded;
    private AdListener adListener;

    public InterstitialAd(Context context) {
        this.context = context;
    }

    /**
     * No ad service is contacted, so the unit id is not used.
     */
    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
        adListener = listener;
    }

    /**
     * Marks the ad loaded; nothing is fetched.
     */
    public void loadAd(AdRequest request) {
        // This succeeds without an ad unit id, whereas the SDK's InterstitialAd throws
        // IllegalStateException when loadAd comes before setAdUnitId.
        loaded = true;
    }

    /**
     * Whether an ad is loaded and can be shown.
     */
    public boolean isLoaded() {
        return loaded;
    }

    /**
     * Shows the loaded ad in a cancelable dialog and marks it used. Dismissing the dialog calls the
     * listener set at that time.
     */
    public void show() {
        if (!loaded) {
            return;
        }
        loaded = false;
        TextView text = new TextView(context);
        text.setText("Ad");
        Dialog dialog = new Dialog(context);
        dialog.setContentView(text);
        dialog.setCancelable(true);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                if (adListener != null) {
                    adListener.onAdClosed();
                }
            }
        });
        dialog.show();
    }
}
