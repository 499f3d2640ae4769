// Stand-in for the Mobile Ads SDK's full screen content callback.
package com.google.android.gms.ads;

public abstract class FullScreenContentCallback {
    /** The ad was dismissed. */
    public void p() {
    }

    /** The ad failed to show. */
    public void q() {
    }

    /** The ad was shown. */
    public void r() {
    }
}
