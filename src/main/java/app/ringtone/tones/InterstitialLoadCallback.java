package app.ringtone.tones;

import android.os.RemoteException;
import android.util.Log;

import com.app.ringtone.ringtonesoundanimal.MainActivity;
import com.google.android.gms.internal.ads.xn;

import v2.j0_2;

import y2.e0_2;

/**
 * Interstitial load result: r on failure, s on success.
 */
public final class InterstitialLoadCallback extends a3.b_2 {
    public final MainActivity activity;

    public InterstitialLoadCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void r(o2.l_2 error) {
        Log.i("MainActivity", (String) error.q);
        // Clearing the field on failure means no earlier ad stays stored.
        activity.interstitialAd = null;
    }

    @Override
    public final void s(Object adObject) {
        MainActivity adActivity = activity;
        adActivity.interstitialAd = (a3.a_2) adObject;
        Log.i("MainActivity", "onAdLoaded");
        xn ad = (xn) adActivity.interstitialAd;
        FullScreenAdCallback fullScreenAdCallback = new FullScreenAdCallback(this);
        try {
            // If the ad's client is null, no full-screen callback is registered and the field is
            // not cleared on dismiss. Remote failures are only logged.
            j0_2 client = ad.c;
            if (client != null) {
                client.u0(new v2.s_2(fullScreenAdCallback));
            }
        } catch (RemoteException ex) {
            e0_2.l("#007 Could not call remote method.", ex);
        }
    }

}
