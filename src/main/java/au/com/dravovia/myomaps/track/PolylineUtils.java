/*
 * Turns a buffer of points into map geometry, either extending the last polyline already drawn or
 * adding a new one in the given color. The buffer is then emptied so the renderers can keep
 * filling the same list.
 */
package au.com.dravovia.myomaps.track;

import android.os.RemoteException;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.android.gms.maps.model.RuntimeRemoteException;

import java.util.ArrayList;

public final class PolylineUtils {

    /**
     * Does nothing on an empty buffer. When appendToLast is set but no polyline exists yet, a new
     * one is added instead. When appending, the color argument is ignored and the last polyline
     * keeps its own color.
     */
    public static void flushSegment(GoogleMap map, ArrayList<Polyline> polylines, ArrayList<LatLng> points, int color, boolean appendToLast) {
        if (points.size() != 0) {
            Polyline polyline;
            if (appendToLast && polylines.size() != 0) {
                polyline = polylines.get(polylines.size() - 1);

                try {
                    polyline.delegate.setWidth(5.0F);
                } catch (RemoteException e) {
                    throw new RuntimeRemoteException(e);
                }

                // The last line's points are read back and the new ones go after them, because
                // setting points replaces the whole list.
                ArrayList<LatLng> merged = new ArrayList<>();
                merged.addAll(polyline.getPoints());
                merged.addAll(points);

                try {
                    polyline.delegate.setPoints(merged);
                } catch (RemoteException e) {
                    throw new RuntimeRemoteException(e);
                }
            } else {
                PolylineOptions options = new PolylineOptions().addAll(points);
                options.width = 5.0F;
                options.color = color;
                polyline = map.addPolyline(options);
                polylines.add(polyline);
            }

            // Clearing the caller's list lets the next run of points start empty without the
            // caller allocating a new buffer.
            points.clear();
        }
    }

}
