// Stand-in for the consent SDK's failure callback: it hands the error to its listener.
package callback;

import consent.ConsentListener;
import consent.FormError;

public final class FailureCallback {
    public final int kind;
    public final ConsentListener listener;

    public FailureCallback(int kind, ConsentListener listener) {
        this.kind = kind;
        this.listener = listener;
    }

    public void report(FormError error) {
        listener.onConsentUpdated(error);
    }
}
