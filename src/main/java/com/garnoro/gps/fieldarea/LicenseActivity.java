/*
 * Shows a text resource under a toolbar, and both the back arrow and the back key close the screen
 * with a slide transition. onCreate reads titleId and textId, so a subclass changes them in its
 * constructor, which runs before onCreate.
 */
package com.garnoro.gps.fieldarea;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

/**
 * Shows the licence text under a toolbar with a back arrow. PrivacyPolicyActivity shows its own
 * title and text the same way.
 */
public class LicenseActivity extends AppCompatActivity {
    /**
     * These ids are not final, so PrivacyPolicyActivity's constructor can replace both of them.
     */
    int titleId = R.string.lbl_license;
    int textId = R.string.license_text;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UiHelper.slideInFromRight(this);
        setContentView(R.layout.activity_document);
        ((TextView) findViewById(R.id.toolbar_title)).setText(titleId);
        ((TextView) findViewById(R.id.document_text)).setText(textId);
        setSupportActionBar(findViewById(R.id.toolbar_actionbar));
        ActionBar actionBar = getSupportActionBar();
        // The toolbar's own title is hidden, and toolbar_title shows the text instead.
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The arrow takes the same path as the back key, transition included.
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // This runs after super, which has already started finishing the screen.
        UiHelper.slideInFromLeft(this);
    }
}
