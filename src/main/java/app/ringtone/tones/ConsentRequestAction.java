/*
 * Reacts to a consent info update by reading the stored consent status. Status 1 or 3 goes
 * straight to a ConsentUpdateListener with no error. Any other status loads the current consent
 * form through a FormPresenter, and a FailureCallback sends load errors to that same listener. The
 * class also serves as a popup menu listener that opens the privacy options form.
 */
package app.ringtone.tones;

import android.view.MenuItem;

import androidx.appcompat.widget.PopupMenu;

import callback.FailureCallback;

import com.app.ringtone.ringtonesoundanimal.CategoryActivity;

import consent.InfoUpdateListener;
import consentcore.ConsentComponents;
import consentcore.ConsentError;
import consentcore.ConsentInfo;
import consentcore.FormLoader;
import consentcore.FormPresenter;
import consentcore.FormSession;
import consentcore.FormSpec;
import consentcore.ThreadGuard;

public final class ConsentRequestAction implements InfoUpdateListener, PopupMenu.OnMenuItemClickListener {
    public final CategoryActivity activity;

    public ConsentRequestAction(CategoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onInfoUpdated() {
        ConsentUpdateListener consentUpdateListener = new ConsentUpdateListener(activity);
        ConsentInfo consentInfo = ConsentComponents.from(activity).consentInfoProvider.get();
        boolean ready;
        // The ready flag is read under the info's lock, and the stored status is only consulted
        // once ready is true.
        synchronized (consentInfo.lock) {
            ready = consentInfo.ready;
        }
        // Before the info is ready the status counts as 0, so a not-ready state always takes the
        // form-loading path.
        int consentStatus = !ready ? 0 : consentInfo.storage.preferences.getInt("consent_status", 0);
        if (consentStatus == 1 || consentStatus == 3) {
            consentUpdateListener.onConsentUpdated(null);
            return;
        }
        FormLoader formLoader = ConsentComponents.from(activity).formLoaderProvider.get();
        ThreadGuard.check();
        FormSession updaterWrapper = new FormSession(activity, consentUpdateListener);
        FailureCallback onFailure = new FailureCallback(18, consentUpdateListener);
        ThreadGuard.check();
        FormSpec currentForm = formLoader.currentForm.get();
        // With no current form, error code 3 is reported through the failure callback, and no
        // session or presenter is created.
        if (currentForm == null) {
            onFailure.report(new ConsentError(3, "No available form can be built.").toFormError());
        } else {
            FormSession session = formLoader.sessionProvider.get();
            // The session's form must be set before the presenter is built from that session.
            session.form = currentForm;
            FormPresenter presenter = new FormPresenter(session.components, currentForm);
            presenter
                    .load(updaterWrapper, onFailure);
        }
    }

    // The popup's privacy item shows the privacy options form.
    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        FormPresenter.showPrivacyOptionsForm(activity, new ConsentUpdateListener(activity));
        // Returning true tells the popup that the click was handled.
        return true;
    }
}
