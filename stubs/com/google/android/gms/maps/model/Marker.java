/* Stand-in for Google Play services Maps (not served by Maven Central): keeps what is added to the map, draws nothing. */
package com.google.android.gms.maps.model;

import android.os.RemoteException;

import com.google.android.gms.maps.GoogleMap;

public final class Marker {
    public final MarkerOptions options;
    /** The delegate as the code names it; a() removes the marker. */
    public final Delegate a;

    public Marker(final GoogleMap map, MarkerOptions options) {
        this.options = options;
        this.a = new Delegate() {
            @Override
            public void a() {
                map.markers.remove(Marker.this);
            }
        };
    }

    public interface Delegate {
        void a() throws RemoteException;
    }
}
