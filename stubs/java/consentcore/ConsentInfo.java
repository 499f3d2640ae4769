// Stand-in for the consent SDK's consent information: a request stores "required" unless consent
// was obtained, says privacy options are required, and answers on the main thread.
package consentcore;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import consent.ConsentListener;
import consent.ConsentRequestParameters;
import consent.FormError;
import consent.InfoUpdateListener;
import consent.PrivacyOptionsStatus;

public final class ConsentInfo {
    public final Object lock = new Object();
    public final ConsentStorage storage;
    public boolean ready;
    public ConsentRequestParameters parameters;
    private PrivacyOptionsStatus privacyOptionsStatus = PrivacyOptionsStatus.UNKNOWN;

    public ConsentInfo(Context context) {
        this.storage = new ConsentStorage(context);
    }

    /**
     * No network request is made here, unlike the SDK, which fetches the consent information from
     * its server.
     */
    public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters parameters,
                                         InfoUpdateListener onSuccess, ConsentListener onFailure) {
        this.parameters = parameters;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (activity.isFinishing()) {
                onFailure.onConsentUpdated(new FormError(1, "The activity is finishing."));
                return;
            }
            if (storage.preferences.getInt("consent_status", 0) != 3) {
                storage.store(2);
            }
            synchronized (lock) {
                ready = true;
                privacyOptionsStatus = PrivacyOptionsStatus.REQUIRED;
            }
            onSuccess.onInfoUpdated();
        });
    }

    public PrivacyOptionsStatus getPrivacyOptionsStatus() {
        synchronized (lock) {
            return privacyOptionsStatus;
        }
    }
}
