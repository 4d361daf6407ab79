// Stand-in for AndroidX Core's UserManagerCompat: whether the user's storage is unlocked.
package androidx.core.os;

import android.content.Context;
import android.os.UserManager;

public class UserManagerCompat {

    public static boolean isUserUnlocked(Context context) {
        // Lacks UserManagerCompat's API-level check.
        return context.getSystemService(UserManager.class).isUserUnlocked();
    }
}
