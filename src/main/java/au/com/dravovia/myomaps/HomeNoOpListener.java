/*
 * Implements LocationCallback for the home screen with every notification ignored. The void
 * callbacks have empty bodies, and the three boolean ones return false. The HomeActivity reference
 * it holds is never read, so it can be registered wherever a callback is required without reacting
 * to track, waypoint or location events.
 */
package au.com.dravovia.myomaps;

import android.location.Location;

import au.com.dravovia.myomaps.content.LocationCallback;
import au.com.dravovia.myomaps.content.Track;
import au.com.dravovia.myomaps.content.TrackStatus;
import au.com.dravovia.myomaps.content.Waypoint;

final class HomeNoOpListener implements LocationCallback {

    final HomeActivity activity;

    HomeNoOpListener(final HomeActivity activity) {
        this.activity = activity;
    }

    //
    // LocationCallback implementation
    //
    @Override
    public final void onTrackSelected(Track track) {

    }

    @Override
    public final void onTrackUpdated(Track track) {

    }

    @Override
    public final void onTrackPointAdded(Location location) {

    }

    @Override
    public final void onTrackPointSkipped(Location location) {

    }

    @Override
    public final void onSegmentSplit(Location location) {

    }

    @Override
    public final boolean onUnitsChanged(boolean recording) {
        // Returns false without looking at the recording argument.
        return false;
    }

    @Override
    public final void onTrackPointsCleared() {

    }

    @Override
    public final void onWaypointAdded(Waypoint waypoint) {

    }

    @Override
    public final void onWaypointsCleared() {

    }

    @Override
    public final boolean onDistanceChanged(int status) {
        // Returns false for every status value.
        return false;
    }

    @Override
    public final boolean onSpeedModeChanged(boolean trackDiscarded) {
        // Returns false whatever trackDiscarded is.
        return false;
    }

    @Override
    public final void onStateChanged(TrackStatus status) {

    }

    @Override
    public final void onLocationChanged(Location location) {

    }

    @Override
    public final void onTrackPointsDone() {

    }

    @Override
    public final void onWaypointsDone() {

    }
}
