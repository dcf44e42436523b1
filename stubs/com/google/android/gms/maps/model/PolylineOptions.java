/* Stand-in for Google Play services Maps (not served by Maven Central): keeps what is added to the map, draws nothing. */
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

/** Fields as the code names them: d width, e color, f z-index, h geodesic. */
public final class PolylineOptions {
    public final List<LatLng> points = new ArrayList<LatLng>();
    public float d = 10f;
    public int e = 0xff000000;
    public float f;
    public boolean h;

    public PolylineOptions add(LatLng point) {
        points.add(point);
        return this;
    }

    /** addAll. */
    public PolylineOptions a(List<LatLng> more) {
        points.addAll(more);
        return this;
    }
}
