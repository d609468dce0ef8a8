// Stand-in for the unserved Google Mobile Ads library: the status handed to the initialization
// listener; it carries nothing. Written from this project's calls only.
package com.google.android.gms.ads.initialization;

/**
 * An empty class here; the SDK's InitializationStatus is an interface.
 */
public class InitializationStatus {
}
