/* Stand-in for Google Play services Maps (not served by Maven Central): keeps what is added to the map, draws nothing. */
package com.google.android.gms.maps.model;

import android.os.RemoteException;

import com.google.android.gms.maps.GoogleMap;

public final class Marker {
    public final MarkerOptions options;
    public final Delegate delegate;

    public Marker(final GoogleMap map, MarkerOptions options) {
        this.options = options;
        this.delegate = new Delegate() {
            @Override
            public void remove() {
                map.markers.remove(Marker.this);
            }
        };
    }

    public interface Delegate {
        void remove() throws RemoteException;
    }
}
