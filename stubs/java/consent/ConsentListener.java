// Stand-in for the consent SDK's listener of a failed update or a dismissed form (error null).
package consent;

public interface ConsentListener {
    void onConsentUpdated(FormError error);
}
