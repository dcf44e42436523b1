package au.com.dravovia.myomaps.content;

import android.location.Location;

/**
 * What LocationService tells the screens that register with it: the track being recorded and
 * the device's location fixes.
 */
public interface LocationCallback {

    /**
     * First call of a delivery from LocationService; after it come the markers, onWaypointsDone,
     * the points, then onTrackPointsDone.
     */
    void onTrackSelected(Track track);

    void onTrackUpdated(Track track);

    void onTrackPointAdded(Location location);

    void onTrackPointSkipped(Location location);

    void onSegmentSplit(Location location);

    boolean onUnitsChanged(boolean force);

    void onTrackPointsCleared();

    void onWaypointAdded(Waypoint waypoint);

    void onWaypointsCleared();

    boolean onDistanceChanged(int precision);

    boolean onSpeedModeChanged(boolean force);

    void onStateChanged(TrackStatus status);

    /** A new fix from the location provider. */
    void onLocationChanged(Location location);

    /**
     * Called once all points of a delivered track have been passed on.
     */
    void onTrackPointsDone();

    /**
     * Called once all markers are passed on, before any points of that track.
     */
    void onWaypointsDone();
}
