// Stand-in for the consent SDK's privacy options status.
package consent;

public enum PrivacyOptionsStatus {
    UNKNOWN, NOT_REQUIRED, REQUIRED
}
