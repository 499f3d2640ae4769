// Stand-in for the Mobile Ads SDK's load callback.
package com.google.android.gms.ads;

public abstract class AdLoadCallback<AdT> {
    /** The load failed. */
    public void onAdFailedToLoad(LoadAdError error) {
    }

    /** The ad is loaded. */
    public void onAdLoaded(AdT ad) {
    }
}
