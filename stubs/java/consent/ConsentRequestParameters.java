// Stand-in for the consent SDK's request parameters (the SDK is served by no reachable registry).
package consent;

public final class ConsentRequestParameters {
    public final boolean tagForUnderAgeOfConsent;

    public ConsentRequestParameters(Builder builder) {
        this.tagForUnderAgeOfConsent = builder.tagForUnderAgeOfConsent;
    }

    public static final class Builder {
        /** Tags the request for users under the age of consent. */
        public boolean tagForUnderAgeOfConsent;
    }
}
