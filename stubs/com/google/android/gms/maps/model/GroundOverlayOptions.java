/* Stand-in for Google Play services Maps (not served by Maven Central): plain value holders, no rendering. */
package com.google.android.gms.maps.model;

public final class GroundOverlayOptions {
    public BitmapDescriptor image;
    public LatLng location;
    public float width;
    public float height;
    public LatLngBounds bounds;
    public float bearing;
    public float anchorU = 0.5f;
    public float anchorV = 0.5f;

    public GroundOverlayOptions bearing(float bearing) {
        this.bearing = ((bearing % 360f) + 360f) % 360f;
        return this;
    }

    public GroundOverlayOptions positionFromBounds(LatLngBounds bounds) {
        if (location != null) {
            throw new IllegalStateException("Position has already been set using position");
        }
        this.bounds = bounds;
        return this;
    }
}
