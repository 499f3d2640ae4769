/*
 * Keeps MainActivity.interstitialAd in step with the latest interstitial load. On success it also
 * attaches a FullScreenAdCallback, which clears that same field again once the ad is shown,
 * dismissed or fails to show.
 */
package app.ringtone.tones;

import android.util.Log;

import com.app.ringtone.ringtonesoundanimal.MainActivity;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

/**
 * Interstitial load result: onAdFailedToLoad on failure, onAdLoaded on success.
 */
public final class InterstitialLoadCallback extends InterstitialAdLoadCallback {
    public final MainActivity activity;

    public InterstitialLoadCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAdFailedToLoad(LoadAdError error) {
        Log.i("MainActivity", error.getMessage());
        activity.interstitialAd = null;
    }

    @Override
    public final void onAdLoaded(InterstitialAd interstitialAd) {
        activity.interstitialAd = interstitialAd;
        Log.i("MainActivity", "onAdLoaded");
        FullScreenAdCallback fullScreenAdCallback = new FullScreenAdCallback(this);
        // The full-screen callback reaches the activity through this object's activity field.
        interstitialAd.setFullScreenContentCallback(fullScreenAdCallback);
    }

}
