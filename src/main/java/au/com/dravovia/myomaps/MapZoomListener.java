package au.com.dravovia.myomaps;

import android.os.RemoteException;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.CameraPosition;

/**
 * Listener for camera (zoom) changes on the map view.
 */
final class MapZoomListener implements GoogleMap.OnCameraChangeListener {
    /**
     * Parent for the Listener.
     */
    private final MapOverlayManager owner;

    /**
     * Initialise a new listener with it's parent.
     *
     * @param owner parent for the listener
     */
    MapZoomListener(final MapOverlayManager owner) {
        this.owner = owner;
    }

    /** {@inheritDoc} */
    @Override
    public void onCameraChange(final CameraPosition cameraPosition) {

        // Show the control labels only from zoom level 15 upwards
        if (cameraPosition.zoom >= 15 && !this.owner.markersDrawn) {
            // We should be displaying the markers
            this.owner.markersDrawn = true;

            // draw the control labels unless the course view is shown
            if (!this.owner.isCourseView) {
                this.owner.drawControlLabels(TrackListActivity.selectedControls);
                // Labels for both the selected controls and the additional controls are drawn.
                this.owner.drawControlLabels(TrackListActivity.additionalControls);
            }
        } else if (cameraPosition.zoom < 15 && this.owner.markersDrawn) {

            this.owner.markersDrawn = false;
            // remove the label markers from the map
            if (this.owner.labelMarkers != null) {
                for (int i = 0; i < this.owner.labelMarkers.size(); i++) {
                    try {
                        this.owner.labelMarkers.get(i).delegate.remove();
                    } catch (final RemoteException e) {
                        // The checked RemoteException is rethrown unchecked, because the callback
                        // cannot declare it.
                        throw new com.google.android.gms.maps.model.RuntimeRemoteException(e);
                    }
                }
                this.owner.labelMarkers.clear();
            }
        }
    }

}
