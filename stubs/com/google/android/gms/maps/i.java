/* Stand-in for Google Play services Maps (not served by Maven Central): keeps what is added to the map, draws nothing. */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;

/** OnCameraChangeListener. */
public interface i {
    void a(CameraPosition position);
}
