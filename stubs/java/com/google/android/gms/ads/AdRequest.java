// Stand-in for the Mobile Ads SDK's ad request.
package com.google.android.gms.ads;

import android.os.Bundle;

public class AdRequest {
    public final Bundle extras;

    public AdRequest(Builder builder) {
        this.extras = builder.extras;
    }

    public static class Builder {
        public Bundle extras = new Bundle();

        /** Adds the network extras that go with the request. */
        public Builder addNetworkExtrasBundle(Bundle extras) {
            this.extras.putAll(extras);
            return this;
        }
    }
}
