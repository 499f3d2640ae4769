// Stand-in for the Mobile Ads SDK's load callback.
package com.google.android.gms.ads;

public abstract class AdLoadCallback {
    /** The load failed. */
    public void r(LoadAdError error) {
    }

    /** The ad is loaded. */
    public void s(Object ad) {
    }
}
