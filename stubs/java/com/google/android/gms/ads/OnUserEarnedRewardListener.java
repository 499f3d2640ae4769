// Stand-in for the Mobile Ads SDK's reward listener.
package com.google.android.gms.ads;

import com.google.android.gms.ads.rewarded.RewardItem;

public interface OnUserEarnedRewardListener {
    /** The user earned the reward. */
    void onUserEarnedReward(RewardItem reward);
}
