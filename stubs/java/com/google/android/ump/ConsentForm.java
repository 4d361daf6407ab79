// Stand-in for the User Messaging Platform's ConsentForm: a loaded consent form. No consent
// service is rebuilt, so none is ever loaded.
package com.google.android.ump;

import android.app.Activity;

public interface ConsentForm {
    void show(Activity activity, OnConsentFormDismissedListener listener);

    interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(FormError formError);
    }
}
