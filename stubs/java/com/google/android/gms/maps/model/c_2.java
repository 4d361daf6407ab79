// Stand-in for Google Maps' marker icon descriptor (as the code calls it, model.c_2): a bitmap, or
// a drawable resource that the map view decodes when it draws the marker.
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

public final class c_2 {

    private final Bitmap bitmap;
    private final int resourceId;

    private c_2(Bitmap bitmap, int resourceId) {
        this.bitmap = bitmap;
        this.resourceId = resourceId;
    }

    /** An icon from a bitmap; a null bitmap leaves the map view to draw its plain dot. */
    public static c_2 a(Bitmap bitmap) {
        return new c_2(bitmap, 0);
    }

    /** An icon from a drawable resource. */
    public static c_2 b(int resourceId) {
        return new c_2(null, resourceId);
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    /** The drawable resource, or 0 for a bitmap icon. */
    public int getResourceId() {
        return resourceId;
    }
}
