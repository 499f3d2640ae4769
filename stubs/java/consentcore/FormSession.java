// Stand-in for the consent SDK's form session: who shows the form and who hears of its end.
package consentcore;

import android.app.Activity;

import consent.ConsentListener;

public final class FormSession {
    public final Activity activity;
    public final ConsentListener listener;
    public ConsentComponents components;
    public FormSpec form;

    public FormSession(Activity activity, ConsentListener listener) {
        this.activity = activity;
        this.listener = listener;
    }
}
