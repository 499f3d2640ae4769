// Stand-in for the Mobile Ads SDK's reward; like the SDK's, reading the amount may fail remotely.
package com.google.android.gms.ads.rewarded;

import android.os.RemoteException;

public final class RewardItem {
    public final int amount;

    public RewardItem(int amount) {
        this.amount = amount;
    }

    public int getAmount() throws RemoteException {
        return amount;
    }
}
