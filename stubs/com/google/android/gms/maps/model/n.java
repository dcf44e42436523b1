/* Stand-in for Google Play services Maps (not served by Maven Central): keeps what is added to the map, draws nothing. */
package com.google.android.gms.maps.model;

import android.os.RemoteException;

import java.util.ArrayList;
import java.util.List;

/** A polyline, under the name the code gives it. */
public final class n {
    private final List<LatLng> points;
    private final int color;
    private float width;
    /** The delegate as the code names it: a(points) sets the points, b(width) the width. */
    public final Delegate a = new Delegate() {
        @Override
        public void a(List<LatLng> newPoints) {
            points.clear();
            points.addAll(newPoints);
        }

        @Override
        public void b(float newWidth) {
            width = newWidth;
        }
    };

    public n(PolylineOptions options) {
        points = new ArrayList<LatLng>(options.points);
        color = options.e;
        width = options.d;
    }

    /** getPoints. */
    public List<LatLng> a() {
        return new ArrayList<LatLng>(points);
    }

    /** getColor. */
    public int b() {
        return color;
    }

    public interface Delegate {
        void a(List<LatLng> points) throws RemoteException;

        void b(float width) throws RemoteException;
    }
}
