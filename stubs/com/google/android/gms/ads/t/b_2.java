// Stand-in for the unserved Google Mobile Ads library: the type b_2 named by the project's
// com.google.android.gms.ads.t.d interface; it has no members. Written from this project's calls only.
package com.google.android.gms.ads.t;

public class b_2 {
}
