/* Stand-in for Google Play services Maps (not served by Maven Central): plain value holders, no rendering. */
package com.google.android.gms.maps.model;

public final class LatLngBounds {
    public final LatLng southwest;
    public final LatLng northeast;

    public LatLngBounds(LatLng southwest, LatLng northeast) {
        // No check here; the real LatLngBounds rejects a northeast latitude below the southwest
        // one.
        this.southwest = southwest;
        this.northeast = northeast;
    }
}
