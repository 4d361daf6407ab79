// Stand-in for AndroidX Core's UserManagerCompat (as the code calls it, d.h.k.o): whether the
// user's storage is unlocked.
package d.h.k;

import android.content.Context;
import android.os.UserManager;

public class o {

    public static boolean a(Context context) {
        return context.getSystemService(UserManager.class).isUserUnlocked();
    }
}
