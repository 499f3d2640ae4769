/*
 * Runs once the consent flow finishes. It logs any form error. For a stored status of 1 or 3 it
 * starts AdsStarter on a new thread, at most once per activity. When privacy options are required,
 * it rebuilds the options menu.
 */
package app.ringtone.tones;

import com.app.ringtone.ringtonesoundanimal.CategoryActivity;
import consent.ConsentListener;
import consent.FormError;
import consent.PrivacyOptionsStatus;
import consentcore.ConsentInfo;

public final class ConsentUpdateListener implements ConsentListener {
    public final CategoryActivity activity;

    public ConsentUpdateListener(CategoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onConsentUpdated(FormError error) {
        if (error != null) {
            // The log line has the form "code: message".
            android.util.Log.w("ContentValues", String.format("%s: %s", error.getErrorCode(), error.getMessage()));
        }
        ConsentInfo consentInfo = activity.consentInfo;
        boolean ready;
        synchronized (consentInfo.lock) {
            ready = consentInfo.ready;
        }
        int consentStatus = !ready ? 0 : consentInfo.storage.preferences.getInt("consent_status", 0);
        // Start the background task at most once when the stored status is 1 or 3
        if ((consentStatus == 1 || consentStatus == 3) && !activity.loading.getAndSet(true)) {
            new Thread(new AdsStarter(11, activity)).start();
        }
        if (activity.consentInfo.getPrivacyOptionsStatus() == PrivacyOptionsStatus.REQUIRED) {
            // Rebuilding the menu lets the activity add the privacy item through which
            // ConsentRequestAction opens the privacy options form.
            activity.invalidateOptionsMenu();
        }
    }
}
