// Stand-in for the Mobile Ads SDK's entry point: it counts its starts and keeps the configuration.
package com.google.android.gms.ads;

import android.content.Context;

import java.util.concurrent.atomic.AtomicInteger;

public final class MobileAds {
    public static final AtomicInteger starts = new AtomicInteger();
    public static volatile RequestConfiguration requestConfiguration;

    public static void initialize(Context context) {
        starts.incrementAndGet();
    }

    public static void setRequestConfiguration(RequestConfiguration configuration) {
        requestConfiguration = configuration;
    }
}
