// Stand-in for Google's User Messaging Platform, which no registry here serves: what a consent
// request is made with.
package com.google.android.ump;

public class ConsentRequestParameters {
    boolean tagForUnderAgeOfConsent;

    /**
     * Lacks UMP's setConsentDebugSettings, so debug settings cannot reach requests.
     */
    public static class Builder {
        private final ConsentRequestParameters params = new ConsentRequestParameters();

        public Builder setTagForUnderAgeOfConsent(boolean tagForUnderAgeOfConsent) {
            params.tagForUnderAgeOfConsent = tagForUnderAgeOfConsent;
            return this;
        }

        public ConsentRequestParameters build() {
            return params;
        }
    }
}
