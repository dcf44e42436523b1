/* Stand-in for Google Play services Maps (not served by Maven Central): keeps what is added to the map, draws nothing. */
package com.google.android.gms.maps.model;

import android.os.RemoteException;

public final class GroundOverlay {
    public final GroundOverlayOptions options;
    public float transparency;
    /** The delegate as the code names it; d(value) sets the transparency. */
    public final Delegate a = new Delegate() {
        @Override
        public void d(float value) {
            transparency = value;
        }
    };

    public GroundOverlay(GroundOverlayOptions options) {
        this.options = options;
    }

    public interface Delegate {
        void d(float transparency) throws RemoteException;
    }
}
