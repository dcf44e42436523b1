/* Stand-in for Google Play services Maps (not served by Maven Central): keeps what is added to the map, draws nothing. */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.GroundOverlay;
import com.google.android.gms.maps.model.GroundOverlayOptions;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.android.gms.maps.model.Polyline;

import java.util.ArrayList;
import java.util.List;

/** A map that keeps its markers, ground overlays, polylines and camera. */
public class GoogleMap {
    /**
     * Unlike the public GoogleMap, which draws its shapes, this map only records each marker,
     * ground overlay, polyline and the last camera update in public fields.
     */
    public final List<Marker> markers = new ArrayList<Marker>();
    public final List<GroundOverlay> groundOverlays = new ArrayList<GroundOverlay>();
    public final List<Polyline> polylines = new ArrayList<Polyline>();
    public CameraUpdate camera;
    private OnCameraChangeListener cameraListener;

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(this, options);
        markers.add(marker);
        return marker;
    }

    public GroundOverlay addGroundOverlay(GroundOverlayOptions options) {
        if (options.location == null && options.bounds == null) {
            throw new IllegalArgumentException("Options do not specify a position");
        }
        GroundOverlay overlay = new GroundOverlay(options);
        groundOverlays.add(overlay);
        return overlay;
    }

    public Polyline addPolyline(PolylineOptions options) {
        Polyline polyline = new Polyline(options);
        polylines.add(polyline);
        return polyline;
    }

    public void moveCamera(CameraUpdate update) {
        camera = update;
        if (cameraListener != null) {
            cameraListener.onCameraChange(new CameraPosition(update.target, update.zoom));
        }
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        cameraListener = listener;
    }

    public void clear() {
        markers.clear();
        groundOverlays.clear();
        polylines.clear();
    }

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);
    }
}
