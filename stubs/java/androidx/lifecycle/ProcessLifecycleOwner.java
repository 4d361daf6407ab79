// Stand-in for AndroidX Lifecycle's ProcessLifecycleOwner: the app process's lifecycle, STARTED
// while any activity is started and RESUMED while any is resumed. The app's Application base
// (MultiDexApplication) calls init when it is made, which counts its activities from then on.
package androidx.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

public class ProcessLifecycleOwner implements LifecycleOwner {

    private static final ProcessLifecycleOwner INSTANCE = new ProcessLifecycleOwner();

    private boolean created;
    private int startedCount;
    private int resumedCount;

    private final Lifecycle lifecycle = new Lifecycle() {
        @Override
        public void addObserver(LifecycleObserver observer) {
            // Throws, unlike AndroidX, where observers added here receive the process's lifecycle
            // events.
            throw new UnsupportedOperationException("this stand-in only reports the current state");
        }

        @Override
        public void removeObserver(LifecycleObserver observer) {
            throw new UnsupportedOperationException("this stand-in only reports the current state");
        }

        @Override
        public State getCurrentState() {
            if (resumedCount > 0) return State.RESUMED;
            if (startedCount > 0) return State.STARTED;
            return created ? State.CREATED : State.INITIALIZED;
        }
    };

    public static ProcessLifecycleOwner get() {
        return INSTANCE;
    }

    @Override
    public Lifecycle getLifecycle() {
        return lifecycle;
    }

    /**
     * Starts counting the application's activities; a new application starts from none.
     */
    public static void init(Application application) {
        INSTANCE.created = true;
        INSTANCE.startedCount = 0;
        INSTANCE.resumedCount = 0;
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override public void onActivityCreated(Activity activity, Bundle savedInstanceState) { }
            @Override public void onActivityStarted(Activity activity) { INSTANCE.startedCount++; }
            @Override public void onActivityResumed(Activity activity) { INSTANCE.resumedCount++; }
            // Counts drop at once, unlike AndroidX, which waits a short delay before pausing or
            // stopping the process, so that a configuration change does not count.
            @Override public void onActivityPaused(Activity activity) { INSTANCE.resumedCount--; }
            @Override public void onActivityStopped(Activity activity) { INSTANCE.startedCount--; }
            @Override public void onActivitySaveInstanceState(Activity activity, Bundle outState) { }
            @Override public void onActivityDestroyed(Activity activity) { }
        });
    }
}
