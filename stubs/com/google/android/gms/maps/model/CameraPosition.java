/* Stand-in for Google Play services Maps (not served by Maven Central): keeps what is added to the map, draws nothing. */
package com.google.android.gms.maps.model;

/** The field d_3 is the zoom, as the code names it. */
public final class CameraPosition {
    public final LatLng target;
    public final float d_3;

    public CameraPosition(LatLng target, float zoom) {
        this.target = target;
        this.d_3 = zoom;
    }
}
