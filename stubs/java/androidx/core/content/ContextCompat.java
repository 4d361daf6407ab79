// Stand-in for AndroidX Core's ContextCompat: the permission check.
package androidx.core.content;

import android.content.Context;

public class ContextCompat {

    /** Returns PackageManager.PERMISSION_GRANTED or PERMISSION_DENIED for the permission. */
    public static int checkSelfPermission(Context context, String permission) {
        return context.checkSelfPermission(permission);
    }
}
