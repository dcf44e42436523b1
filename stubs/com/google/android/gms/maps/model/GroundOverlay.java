/* Stand-in for Google Play services Maps (not served by Maven Central): keeps what is added to the map, draws nothing. */
package com.google.android.gms.maps.model;

import android.os.RemoteException;

public final class GroundOverlay {
    public final GroundOverlayOptions options;
    public float transparency;
    public final Delegate delegate = new Delegate() {
        @Override
        public void setTransparency(float value) {
            transparency = value;
        }
    };

    public GroundOverlay(GroundOverlayOptions options) {
        this.options = options;
    }

    public interface Delegate {
        void setTransparency(float transparency) throws RemoteException;
    }
}
