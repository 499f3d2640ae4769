package app.ringtone.tones;

import com.app.ringtone.ringtonesoundanimal.CategoryActivity;
import com.google.android.gms.internal.ads.es0;

import consent.ConsentListener;

/**
 * Ignores the consent result and takes no action.
 */
public final class NoOpConsentListener implements ConsentListener {
    @Override
    public final void onConsentUpdated(es0 error) {
        CategoryActivity current = CategoryActivity.instance;
    }
}
