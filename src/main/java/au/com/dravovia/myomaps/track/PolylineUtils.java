package au.com.dravovia.myomaps.track;

import android.os.RemoteException;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.android.gms.maps.model.n;
import com.google.android.gms.maps.model.RuntimeRemoteException;

import java.util.ArrayList;

public final class PolylineUtils {

    /**
     * An empty points list does nothing. The points list is always cleared after drawing, so
     * callers can reuse it.
     */
    public static void flushSegment(com.google.android.gms.maps.c map, ArrayList<n> polylines, ArrayList<LatLng> points, int color, boolean appendToLast) {
        if (points.size() != 0) {
            n polyline;
            // When appending, color is ignored and the last polyline keeps its own colour.
            if (appendToLast && polylines.size() != 0) {
                polyline = polylines.get(polylines.size() - 1);

                try {
                    polyline.a.b(5.0F);
                } catch (RemoteException e) {
                    throw new RuntimeRemoteException(e);
                }

                // Existing points come first, so the new points extend the line in order.
                ArrayList<LatLng> merged = new ArrayList<>();
                merged.addAll(polyline.a());
                merged.addAll(points);

                try {
                    polyline.a.a(merged);
                } catch (RemoteException e) {
                    throw new RuntimeRemoteException(e);
                }
            } else {
                // A new polyline is 5 wide and is added to polylines so later calls can extend it.
                PolylineOptions options = new PolylineOptions().a(points);
                options.d = 5.0F;
                options.e = color;
                polyline = map.a(options);
                polylines.add(polyline);
            }

            points.clear();
        }
    }

}
