package au.com.dravovia.myomaps;

import android.location.Location;

import au.com.dravovia.myomaps.content.LocationCallback;
import au.com.dravovia.myomaps.content.Track;
import au.com.dravovia.myomaps.content.TrackStatus;
import au.com.dravovia.myomaps.content.Waypoint;

/**
 * LocationCallback that ignores every event and answers false to each query.
 */
final class HomeNoOpListener implements LocationCallback {

    final HomeActivity activity;

    HomeNoOpListener(final HomeActivity activity) {
        this.activity = activity;
    }

    //
    // LocationCallback implementation
    //
    @Override
    public final void onTrackStarted(Track track) {

    }

    @Override
    public final void onTrackFinished(Track track) {

    }

    @Override
    public final void onLocationChanged(Location location) {

    }

    @Override
    public final void onLocationRecorded(Location location) {

    }

    @Override
    public final void onLocationDiscarded(Location location) {

    }

    @Override
    public final boolean onRecordingChanged(boolean recording) {
        // false is returned for every boolean callback, so no event is ever reported as handled.
        return false;
    }

    @Override
    public final void onTrackCleared() {

    }

    @Override
    public final void onWaypointReached(Waypoint waypoint) {

    }

    @Override
    public final void onTrackPaused() {

    }

    @Override
    public final boolean onGpsStatusChanged(int status) {
        return false;
    }

    @Override
    public final boolean onTrackDiscarded(boolean trackDiscarded) {
        return false;
    }

    @Override
    public final void onTrackStatusChanged(TrackStatus status) {

    }

    @Override
    public final void onStartLocation(Location location) {

    }

    @Override
    public final void onTrackResumed() {

    }

    @Override
    public final void onTrackStopped() {

    }
}
