/*
 * Serves MainActivity's rewarded ads in two roles. As a dialog action it shows the loaded ad, or
 * starts a new load when none is ready. As the reward listener it adds the earned amount to the
 * token count kept in SharedPreferences. The show call passes a fresh instance as reward listener,
 * so rewards arrive in onUserEarnedReward.
 */
package app.ringtone.tones;

import android.content.SharedPreferences;
import android.os.RemoteException;
import android.util.Log;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Toast;

import com.app.ringtone.ringtonesoundanimal.MainActivity;
import com.app.ringtone.ringtonesoundanimal.MyApplication;
import com.app.ringtone.ringtonesoundanimal.R;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;

import dialog.DialogAction;

public final class RewardedAdListener implements DialogAction, OnUserEarnedRewardListener {
    public final MainActivity activity;

    public RewardedAdListener(final MainActivity activity) {
        this.activity = activity;
    }

    // Shows the loaded rewarded ad, or reloads it and tells the user none is available.
    @Override
    public final void onClick() {
        boolean showedAd = false;
        if (activity.rewardedAd != null) {
            activity.rewardedAd.show(activity, new RewardedAdListener(activity));
            // Each rewarded ad shown lowers MainActivity.interstitialCounter by one.
            MainActivity.interstitialCounter -= 1;
            showedAd = true;
        }
        if (!showedAd) {
            activity.loadRewardedAd();
            Toast.makeText(activity, R.string.rewarded_video_not_available, Toast.LENGTH_SHORT).show();
        }
    }

    // Adds the earned reward amount to the stored tokens and refreshes the menu.
    @Override
    public final void onUserEarnedReward(RewardItem reward) {
        int amount;
        if (reward != null) {
            try {
                amount = reward.getAmount();
            } catch (RemoteException ex) {
                Log.w("MainActivity", "Could not forward getAmount to RewardItem", ex);
                // A missing reward, or one whose amount cannot be read, counts as 0 and leaves the
                // tokens unchanged.
                amount = 0;
            }
        } else {
            amount = 0;
        }
        SharedPreferences preferences = MyApplication.getInstance().prefs;
        // The count defaults to 5 when none is stored. For example, a first reward of 10 stores
        // 15, and apply() writes it in the background.
        int tokens = preferences.getInt("TOKENS_KEY", 5) + amount;
        preferences.edit().putInt("TOKENS_KEY", tokens).apply();
        View view = activity.findViewById(R.id.menu_tokens);
        // The shake is skipped when menu_tokens is not in the current layout, and the options menu
        // is rebuilt either way.
        if (view != null) {
            view.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.shake));
        }
        activity.invalidateOptionsMenu();
    }

}
