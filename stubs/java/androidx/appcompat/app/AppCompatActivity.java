// Stand-in for AndroidX AppCompat's AppCompatActivity: a framework Activity whose support action
// bar is the framework action bar (the app theme has none, so a Toolbar is put up in its place).
package androidx.appcompat.app;

import android.app.Activity;

import androidx.appcompat.widget.Toolbar;

public class AppCompatActivity extends Activity {

    /**
     * Puts the toolbar up as this activity's action bar; its home arrow then reaches
     * onOptionsItemSelected as android.R.id.home.
     */
    public void setSupportActionBar(Toolbar toolbar) {
        setActionBar(toolbar);
    }

    /**
     * Returns the action bar set with setSupportActionBar, or null when there is none.
     */
    public ActionBar getSupportActionBar() {
        android.app.ActionBar bar = getActionBar();
        // A new wrapper on each call; AppCompat returns the same action bar object.
        return bar == null ? null : new ActionBar(bar);
    }
}
