// Stand-in for AndroidX MultiDex's MultiDexApplication: the app's Application base. The real AndroidX starts the process lifecycle owner when the app process
// starts; here this base is that start, so ProcessLifecycleOwner sees every activity.
package androidx.multidex;

import android.app.Application;

import androidx.lifecycle.ProcessLifecycleOwner;

public class MultiDexApplication extends Application {

    public MultiDexApplication() {
        // AndroidX's version instead only calls MultiDex.install, in attachBaseContext.
        ProcessLifecycleOwner.init(this);
    }
}
