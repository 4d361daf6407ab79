// Stand-in for Google Maps' marker icon descriptor: a bitmap, or a drawable resource that the map
// view decodes when it draws the marker. BitmapDescriptorFactory makes them.
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

public final class BitmapDescriptor {

    private final Bitmap bitmap;
    private final int resourceId;

    BitmapDescriptor(Bitmap bitmap, int resourceId) {
        this.bitmap = bitmap;
        this.resourceId = resourceId;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    /** The drawable resource, or 0 for a bitmap icon. */
    public int getResourceId() {
        return resourceId;
    }
}
