// Stand-in for AndroidX MultiDex: the install call.
package androidx.multidex;

import android.content.Context;

public class MultiDex {

    /** ART loads every dex file of the app itself, so there is nothing to install. */
    public static void install(Context context) {
    }
}
