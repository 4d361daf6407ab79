/*
 * Reuses LicenseActivity's screen, setting its title and text ids before onCreate reads them.
 */
package com.garnoro.gps.fieldarea;

/**
 * Shows the privacy policy under a toolbar with a back arrow.
 */
public class PrivacyPolicyActivity extends LicenseActivity {
    public PrivacyPolicyActivity() {
        titleId = R.string.lbl_privacy_policy;
        textId = R.string.privacy_policy_text;
    }
}
