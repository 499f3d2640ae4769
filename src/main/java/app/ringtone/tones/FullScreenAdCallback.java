package app.ringtone.tones;

import android.util.Log;

import com.google.android.gms.ads.FullScreenContentCallback;

/**
 * Clears the activity's interstitial on dismiss, on failure to show, and on show. After any of
 * these, a new ad must be loaded.
 */
public final class FullScreenAdCallback extends FullScreenContentCallback {
    public final InterstitialLoadCallback owner;

    public FullScreenAdCallback(InterstitialLoadCallback owner) {
        this.owner = owner;
    }

    // Called when fullscreen content is dismissed.
    @Override
    public final void onAdDismissedFullScreenContent() {
        Log.d("TAG", "The ad was dismissed.");
        this.owner.activity.interstitialAd = null;
    }

    // Called when fullscreen content failed to show.
    @Override
    public final void onAdFailedToShowFullScreenContent() {
        Log.d("TAG", "The ad failed to show.");
        this.owner.activity.interstitialAd = null;
    }

    // Called when fullscreen content is shown.
    @Override
    public final void onAdShowedFullScreenContent() {
        // The ad is cleared as soon as it is shown, not only when it is dismissed.
        this.owner.activity.interstitialAd = null;
        Log.d("TAG", "The ad was shown.");
    }
}
