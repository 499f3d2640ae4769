package app.ringtone.tones;

import android.util.Log;

import com.app.ringtone.ringtonesoundanimal.MainActivity;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

/**
 * Interstitial load result: r on failure, s on success.
 */
public final class InterstitialLoadCallback extends InterstitialAdLoadCallback {
    public final MainActivity activity;

    public InterstitialLoadCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void r(LoadAdError error) {
        Log.i("MainActivity", (String) error.q);
        // Clearing the field on failure means no earlier ad stays stored.
        activity.interstitialAd = null;
    }

    @Override
    public final void s(Object adObject) {
        MainActivity adActivity = activity;
        adActivity.interstitialAd = (InterstitialAd) adObject;
        Log.i("MainActivity", "onAdLoaded");
        InterstitialAd ad = adActivity.interstitialAd;
        FullScreenAdCallback fullScreenAdCallback = new FullScreenAdCallback(this);
        ad.setFullScreenContentCallback(fullScreenAdCallback);
    }

}
