/*
 * Implements LocationCallback with empty bodies, so it can be supplied where a callback is
 * required without reacting to any event. Every void method does nothing, and each of the three
 * boolean methods returns false for any argument.
 */
package au.com.dravovia.myomaps;

import android.location.Location;

import au.com.dravovia.myomaps.content.LocationCallback;
import au.com.dravovia.myomaps.content.Track;
import au.com.dravovia.myomaps.content.TrackStatus;
import au.com.dravovia.myomaps.content.Waypoint;

/**
 * A do-nothing implementation.
 *
 */
final class TrackListEmptyListener implements LocationCallback {

  // A reference to the enclosing activity
  final TrackListActivity activity;

  /**
   * Constructor.
   * @param activity the enclosing activity
   */
  TrackListEmptyListener(TrackListActivity activity) {
    this.activity = activity;
  }

  /**
   * Track selection and update events are ignored, and no state is stored.
   */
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

  /**
   * Always returns false; onUnitsChanged(true) and onUnitsChanged(false) both give false.
   */
  @Override
  public final boolean onUnitsChanged(boolean enabled) {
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
  public final boolean onDistanceChanged(int position) {
    return false;
  }

  @Override
  public final boolean onSpeedModeChanged(boolean isSyncing) {
    return false;
  }

  @Override
  public final void onStateChanged(TrackStatus trackStatus) {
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
