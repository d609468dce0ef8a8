// Stand-in for the unserved Google Mobile Ads library: an ad request that carries nothing, as no
// ad service is contacted. Written from this project's calls only.
package com.google.android.gms.ads;

public class AdRequest {

    public static class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
