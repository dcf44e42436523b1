/* Stand-in for Google Play services Maps (not served by Maven Central): keeps what is added to the map, draws nothing. */
package com.google.android.gms.maps.model;

import android.os.RemoteException;

import java.util.ArrayList;
import java.util.List;

/**
 * Unlike the public Polyline, points and width change only through the delegate, and width has no
 * getter.
 */
public final class Polyline {
    private final List<LatLng> points;
    private final int color;
    private float width;
    public final Delegate delegate = new Delegate() {
        @Override
        public void setPoints(List<LatLng> newPoints) {
            points.clear();
            points.addAll(newPoints);
        }

        @Override
        public void setWidth(float newWidth) {
            width = newWidth;
        }
    };

    public Polyline(PolylineOptions options) {
        points = new ArrayList<LatLng>(options.points);
        color = options.color;
        width = options.width;
    }

    public List<LatLng> getPoints() {
        return new ArrayList<LatLng>(points);
    }

    public int getColor() {
        return color;
    }

    public interface Delegate {
        void setPoints(List<LatLng> points) throws RemoteException;

        void setWidth(float width) throws RemoteException;
    }
}
