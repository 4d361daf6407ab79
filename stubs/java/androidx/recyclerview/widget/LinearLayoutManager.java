// Stand-in for AndroidX RecyclerView's LinearLayoutManager: the list's orientation.
package androidx.recyclerview.widget;

import android.content.Context;

public class LinearLayoutManager extends RecyclerView.LayoutManager {

    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;

    int orientation = VERTICAL;

    public LinearLayoutManager(Context context) {
    }

    /** Sets the orientation, HORIZONTAL or VERTICAL. */
    public void setOrientation(int orientation) {
        // Unchecked; AndroidX throws IllegalArgumentException for any other value.
        this.orientation = orientation;
    }
}
