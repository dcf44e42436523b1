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
   * Every void callback is left empty; they exist only to satisfy LocationCallback.
   */
  @Override
  public final void onTrackStarted(Track track) {
  }

  @Override
  public final void onTrackStopped(Track track) {
  }

  @Override
  public final void onLocationUpdated(Location location) {
  }

  @Override
  public final void onLocationRecorded(Location location) {
  }

  @Override
  public final void onLocationSaved(Location location) {
  }

  @Override
  public final boolean onRecordingToggled(boolean enabled) {
    // Each boolean callback returns false, whatever its input.
    return false;
  }

  @Override
  public final void onDataReset() {
  }

  @Override
  public final void onWaypointAdded(Waypoint waypoint) {
  }

  @Override
  public final void onTrackListChanged() {
  }

  @Override
  public final boolean onItemLongPressed(int position) {
    return false;
  }

  @Override
  public final boolean onSyncToggled(boolean isSyncing) {
    return false;
  }

  @Override
  public final void onStatusChanged(TrackStatus trackStatus) {
  }

  @Override
  public final void onLocationFixed(Location location) {
  }

  @Override
  public final void onRecordingPaused() {
  }

  @Override
  public final void onTrackReset() {
  }
}
