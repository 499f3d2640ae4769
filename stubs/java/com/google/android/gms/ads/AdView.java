// Stand-in for the Mobile Ads SDK's banner view (the SDK is served by no reachable registry):
// it keeps its unit, size, request and lifecycle state, and shows nothing.
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    public String adUnitId;
    public AdSize adSize;
    public AdRequest request;
    public boolean paused;
    public boolean destroyed;

    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void loadAd(AdRequest request) {
        this.request = request;
    }

    /** Destroys the banner. */
    public void destroy() {
        destroyed = true;
    }

    /** Pauses the banner. */
    public void pause() {
        paused = true;
    }

    /** Resumes the banner. */
    public void resume() {
        paused = false;
    }
}
