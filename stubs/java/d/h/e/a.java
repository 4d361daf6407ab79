// Stand-in for AndroidX Core's ContextCompat (as the code calls it, d.h.e.a): the permission check.
package d.h.e;

import android.content.Context;

public class a {

    /** Returns PackageManager.PERMISSION_GRANTED or PERMISSION_DENIED for the permission. */
    public static int a(Context context, String permission) {
        return context.checkSelfPermission(permission);
    }
}
