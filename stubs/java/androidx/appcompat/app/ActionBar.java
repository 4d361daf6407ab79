// Stand-in for AndroidX AppCompat's ActionBar: hands the two display options the app sets on to
// the framework action bar it wraps.
package androidx.appcompat.app;

public class ActionBar {

    private final android.app.ActionBar bar;

    /**
     * Wraps the framework action bar; AppCompat's ActionBar is abstract.
     */
    ActionBar(android.app.ActionBar bar) {
        this.bar = bar;
    }

    /** Shows or hides the title. */
    public void setDisplayShowTitleEnabled(boolean showTitle) {
        bar.setDisplayShowTitleEnabled(showTitle);
    }

    /** Shows or hides the home-as-up arrow. */
    public void setDisplayHomeAsUpEnabled(boolean showHomeAsUp) {
        bar.setDisplayHomeAsUpEnabled(showHomeAsUp);
    }
}
