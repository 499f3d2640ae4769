// Stand-in for the Mobile Ads SDK's load error.
package com.google.android.gms.ads;

public final class LoadAdError {
    public final int code;
    /** The message. */
    public final String q;

    public LoadAdError(int code, String message) {
        this.code = code;
        this.q = message;
    }
}
