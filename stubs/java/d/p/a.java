// Stand-in for AndroidX MultiDex (as the code calls it, d.p.a): the install call.
package d.p;

import android.content.Context;

public class a {

    /** ART loads every dex file of the app itself, so there is nothing to install. */
    public static void l(Context context) {
    }
}
