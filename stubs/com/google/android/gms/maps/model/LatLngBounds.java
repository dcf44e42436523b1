/* Stand-in for Google Play services Maps (not served by Maven Central): plain value holders, no rendering. */
package com.google.android.gms.maps.model;

/** Fields as the code names them: d is the southwest corner, c the northeast one. */
public final class LatLngBounds {
    public final LatLng c;
    public final LatLng d;

    public LatLngBounds(LatLng southwest, LatLng northeast) {
        this.d = southwest;
        this.c = northeast;
    }
}
