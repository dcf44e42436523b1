/* Stand-in for Google Play services Maps (not served by Maven Central): keeps what is added to the map, draws nothing. */
package com.google.android.gms.maps.model;

/** Fields as the code names them: c position, d title, f icon, i draggable, j visible. */
public final class MarkerOptions {
    public LatLng c;
    public String d;
    public BitmapDescriptor f;
    public boolean i;
    public boolean j = true;
    public float anchorU = 0.5f;
    public float anchorV = 1f;

    /** anchor. */
    public MarkerOptions a(float u, float v) {
        anchorU = u;
        anchorV = v;
        return this;
    }
}
