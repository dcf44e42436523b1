package au.com.dravovia.myomaps;

import android.location.Location;

import au.com.dravovia.myomaps.content.LocationCallback;
import au.com.dravovia.myomaps.content.Track;
import au.com.dravovia.myomaps.content.TrackStatus;
import au.com.dravovia.myomaps.content.Waypoint;
import au.com.dravovia.myomaps.models.MapControlPoint;

import java.util.ArrayList;

/**
 * Only location changes matter here; the other callbacks do nothing and the boolean ones return
 * false.
 */
final class RaceTrackLocationListener implements LocationCallback {
    /**
     * Reference for the parent class.
     */
    private final RaceTrackActivity activity;

    /**
     * Initialise with a reference to the parent activity.
     *
     * @param activity Parent activity for this listener
     */
    RaceTrackLocationListener(final RaceTrackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTrackSelected(final Track track) {
    }

    @Override
    public void onTrackUpdated(final Track track) {
    }

    @Override
    public void onTrackPointAdded(final Location location) {
    }

    @Override
    public void onTrackPointSkipped(final Location location) {
    }

    @Override
    public void onSegmentSplit(final Location location) {
    }

    @Override
    public boolean onUnitsChanged(final boolean force) {
        return false;
    }

    @Override
    public void onTrackPointsCleared() {
    }

    @Override
    public void onWaypointAdded(final Waypoint waypoint) {
    }

    @Override
    public void onWaypointsCleared() {
    }

    @Override
    public boolean onDistanceChanged(final int precision) {
        return false;
    }

    @Override
    public boolean onSpeedModeChanged(final boolean force) {
        return false;
    }

    @Override
    public void onStateChanged(final TrackStatus status) {
    }

    @Override
    public void onLocationChanged(final Location location) {
        boolean controlInRange = false;

        // Controls are checked only while a track is recording (id not -1) and automatic punching
        // is active.
        if (this.activity.pendingTrackId != -1 && !this.activity.userPunchMode) {

            // Keep track of the nearest closest distance
            // and it's associated control (so we want the closest
            // control point when dealing with a pair of overlapping points)
            this.activity.distanceToControl = 100;
            // Starting at Float.MAX_VALUE lets the first control within range always count as the
            // nearest.
            this.activity.nearestDistance = Float.MAX_VALUE;

            MapControlPoint nearestControl = null;

            if (location != null) {
                final ArrayList<MapControlPoint> controlPoints = this.activity.raceState.controlPoints;
                for (int index = 0; index < controlPoints.size(); index++) {
                    final MapControlPoint controlPoint = controlPoints.get(index);

                    // distance to this control
                    this.activity.controlLocation.setLatitude(controlPoint.latitude);
                    this.activity.controlLocation.setLongitude(controlPoint.longitude);
                    // One Location object is reused for every control to avoid making one per fix.
                    this.activity.distanceToControl = location.distanceTo(this.activity.controlLocation);

                    // If we're really close (within 15m) of *one* of the control points
                    // then we've found our target. If we are close to two of them
                    // at the same time, take the closest
                    if (this.activity.distanceToControl < 15.0F &&
                            this.activity.distanceToControl < this.activity.nearestDistance) {
                        // Within 15 m counts as reached; of two overlapping controls the closer
                        // wins, e.g. 12 m over 9 m picks the 9 m one.
                        controlInRange = true;
                        this.activity.nearestDistance = this.activity.distanceToControl;
                        nearestControl = controlPoint;
                    }
                }

                // Only after we've interrogated *all* the control points can we decide whether
                // we are near the nearest one or not!
                if (controlInRange) {
                    // A control is reported only once while it stays the pending one, so repeated
                    // fixes near it do not punch it again.
                    if (nearestControl != null && this.activity.pendingControl != nearestControl) {
                        this.activity.pendingControl = nearestControl;
                        this.activity.onControlReached(nearestControl);
                    }
                }
            }
        }
    }

    @Override
    public void onTrackPointsDone() {
    }

    @Override
    public void onWaypointsDone() {
    }

}
