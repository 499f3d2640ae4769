package app.ringtone.tones;

import android.util.Log;

import com.app.ringtone.ringtonesoundanimal.MainActivity;
import com.google.android.gms.internal.ads.eu;

/**
 * Keeps activity.rewardedAd matching the last load: the ad on success, null on failure. A null
 * value makes RewardedAdListener reload.
 */
public final class RewardedLoadCallback extends a3.b_2 {
    public final MainActivity activity;

    public RewardedLoadCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void r(o2.l_2 error) {
        Log.d("MainActivity", (String) error.q);
        activity.rewardedAd = null;
    }

    @Override
    public final void s(Object adObject) {
        MainActivity adActivity = activity;
        adActivity.rewardedAd = (eu) adObject;
        Log.d("MainActivity", "Ad was loaded.");
    }

}
