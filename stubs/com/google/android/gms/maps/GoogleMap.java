/* Stand-in for Google Play services Maps (not served by Maven Central): keeps what is added to the map, draws nothing. */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.GroundOverlay;
import com.google.android.gms.maps.model.GroundOverlayOptions;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.android.gms.maps.model.n;

import java.util.ArrayList;
import java.util.List;

/** A map that keeps its markers, ground overlays, polylines and camera. */
public class GoogleMap extends c {
    public final List<Marker> markers = new ArrayList<Marker>();
    public final List<GroundOverlay> groundOverlays = new ArrayList<GroundOverlay>();
    public CameraUpdate camera;
    private i cameraListener;

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(this, options);
        markers.add(marker);
        return marker;
    }

    public GroundOverlay addGroundOverlay(GroundOverlayOptions options) {
        if (options.d == null && options.g_2 == null) {
            throw new IllegalArgumentException("Options do not specify a position");
        }
        GroundOverlay overlay = new GroundOverlay(options);
        groundOverlays.add(overlay);
        return overlay;
    }

    public n addPolyline(PolylineOptions options) {
        return a(options);
    }

    /** moveCamera. */
    public void a(CameraUpdate update) {
        camera = update;
        if (cameraListener != null) {
            cameraListener.a(new CameraPosition(update.target, update.zoom));
        }
    }

    /** setOnCameraChangeListener. */
    public void a(i listener) {
        cameraListener = listener;
    }

    /** clear. */
    public void b() {
        markers.clear();
        groundOverlays.clear();
        polylines.clear();
    }
}
