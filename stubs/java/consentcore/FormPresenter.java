// Stand-in for the consent SDK's form presenter: "showing" a form stores consent as obtained and
// tells the session's listener, with no error, on the main thread.
package consentcore;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import callback.FailureCallback;
import consent.ConsentListener;

public final class FormPresenter {
    public final ConsentComponents components;
    public final FormSpec form;

    public FormPresenter(ConsentComponents components, FormSpec form) {
        this.components = components;
        this.form = form;
    }

    public void load(FormSession session, FailureCallback onFailure) {
        show(components, session.listener);
    }

    public static void showPrivacyOptionsForm(Activity activity, ConsentListener listener) {
        show(ConsentComponents.from(activity), listener);
    }

    private static void show(ConsentComponents components, ConsentListener listener) {
        components.info.storage.store(3);
        new Handler(Looper.getMainLooper()).post(() -> listener.onConsentUpdated(null));
    }
}
