/*
 * A consent listener that ignores every update, including errors, by doing nothing.
 */
package app.ringtone.tones;

import consent.ConsentListener;
import consent.FormError;

public final class NoOpConsentListener implements ConsentListener {
    @Override
    public final void onConsentUpdated(FormError error) {
    }
}
