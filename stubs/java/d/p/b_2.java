// Stand-in for AndroidX MultiDex's MultiDexApplication (as the code calls it, d.p.b_2): the app's
// Application base. The real AndroidX starts the process lifecycle owner when the app process
// starts; here this base is that start, so ProcessLifecycleOwner sees every activity.
package d.p;

import android.app.Application;

import androidx.lifecycle.ProcessLifecycleOwner;

public class b_2 extends Application {

    public b_2() {
        ProcessLifecycleOwner.init(this);
    }
}
