/* Stand-in for Google Play services Maps (not served by Maven Central): plain value holders, no rendering. */
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

public final class BitmapDescriptorFactory {
    /**
     * Works without MapsInitializer; the real factory fails with "IBitmapDescriptorFactory is not
     * initialized".
     */
    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor(null, resourceId);
    }

    public static BitmapDescriptor fromBitmap(Bitmap bitmap) {
        return new BitmapDescriptor(bitmap, 0);
    }
}
