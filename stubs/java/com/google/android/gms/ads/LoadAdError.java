// Stand-in for the Mobile Ads SDK's load error.
package com.google.android.gms.ads;

public final class LoadAdError {
    public final int code;
    private final String message;

    public LoadAdError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
