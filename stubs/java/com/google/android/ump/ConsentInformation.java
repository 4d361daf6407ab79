// Stand-in for the User Messaging Platform's ConsentInformation: no consent service is rebuilt;
// an update answers that consent is not required and that no form is available.
package com.google.android.ump;

import android.app.Activity;

public class ConsentInformation {
    private int consentStatus = ConsentStatus.UNKNOWN;

    ConsentInformation() {
    }

    public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters params,
                                         OnConsentInfoUpdateSuccessListener successListener,
                                         OnConsentInfoUpdateFailureListener failureListener) {
        // This stub ignores activity, params and failureListener and succeeds at once with
        // NOT_REQUIRED; UMP asks its service and can answer REQUIRED or fail.
        consentStatus = ConsentStatus.NOT_REQUIRED;
        successListener.onConsentInfoUpdateSuccess();
    }

    /** Consent status (ConsentStatus). */
    public int getConsentStatus() {
        return consentStatus;
    }

    /** Whether a consent form is available. */
    public boolean isConsentFormAvailable() {
        return false;
    }

    /** Resets the consent state, as on a first install. */
    public void reset() {
        consentStatus = ConsentStatus.UNKNOWN;
    }

    public interface ConsentStatus {
        int UNKNOWN = 0;
        int NOT_REQUIRED = 1;
        int REQUIRED = 2;
    }

    public interface OnConsentInfoUpdateSuccessListener {
        void onConsentInfoUpdateSuccess();
    }

    public interface OnConsentInfoUpdateFailureListener {
        void onConsentInfoUpdateFailure(FormError formError);
    }
}
