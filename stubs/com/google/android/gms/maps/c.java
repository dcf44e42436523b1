/* Stand-in for Google Play services Maps (not served by Maven Central): keeps what is added to the map, draws nothing. */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.PolylineOptions;
import com.google.android.gms.maps.model.n;

import java.util.ArrayList;
import java.util.List;

/** The map as the track renderers see it. */
public class c {
    public final List<n> polylines = new ArrayList<n>();

    /** addPolyline. */
    public n a(PolylineOptions options) {
        n polyline = new n(options);
        polylines.add(polyline);
        return polyline;
    }
}
