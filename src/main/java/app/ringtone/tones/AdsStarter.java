package app.ringtone.tones;

import android.content.Context;

import com.google.android.gms.ads.MobileAds;

/**
 * Starts the ads SDK off the main thread: kind 11 once consent is known (CategoryActivity), kind
 * 12 at application start (MyApplication).
 */
public final class AdsStarter implements Runnable {
    public final int kind;
    public final Context context;

    public AdsStarter(int kind, Context context) {
        this.kind = kind;
        this.context = context;
    }

    @Override
    public final void run() {
        MobileAds.initialize(context);
    }
}
