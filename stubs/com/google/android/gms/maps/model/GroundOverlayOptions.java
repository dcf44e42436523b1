/* Stand-in for Google Play services Maps (not served by Maven Central): plain value holders, no rendering. */
package com.google.android.gms.maps.model;

/** Fields as the code names them: c image, d location, e width, f height, g_2 bounds, h bearing, l/m anchor. */
public final class GroundOverlayOptions {
    public BitmapDescriptor c;
    public LatLng d;
    public float e;
    public float f;
    public LatLngBounds g_2;
    public float h;
    public float l = 0.5f;
    public float m = 0.5f;

    /** Sets the bearing. */
    public GroundOverlayOptions a(float bearing) {
        h = ((bearing % 360f) + 360f) % 360f;
        return this;
    }

    public GroundOverlayOptions positionFromBounds(LatLngBounds bounds) {
        if (d != null) {
            throw new IllegalStateException("Position has already been set using position");
        }
        g_2 = bounds;
        return this;
    }
}
