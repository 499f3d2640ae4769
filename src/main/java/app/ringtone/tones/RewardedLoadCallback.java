/*
 * Keeps MainActivity.rewardedAd in step with the latest load: a loaded ad is stored, and a failure
 * clears the field, which makes RewardedAdListener reload instead of show.
 */
package app.ringtone.tones;

import android.util.Log;

import com.app.ringtone.ringtonesoundanimal.MainActivity;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

public final class RewardedLoadCallback extends RewardedAdLoadCallback {
    public final MainActivity activity;

    public RewardedLoadCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAdFailedToLoad(LoadAdError error) {
        Log.d("MainActivity", error.getMessage());
        activity.rewardedAd = null;
    }

    @Override
    public final void onAdLoaded(RewardedAd rewardedAd) {
        activity.rewardedAd = rewardedAd;
        Log.d("MainActivity", "Ad was loaded.");
    }

}
