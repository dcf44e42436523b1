/*
 * Keeps the track list activity's unit, recording-track and paused fields in step with shared
 * preferences. A null key reloads all three fields but schedules no view refresh. A named key
 * reloads only its matching field and then posts TrackListRefreshRunnable to the UI thread.
 */
package au.com.dravovia.myomaps;

import android.content.SharedPreferences;

import au.com.dravovia.myomaps.network.PreferenceUtils;

/**
 * Handles changes to preferences.
 *
 */
final class TrackListPrefsListener implements SharedPreferences.OnSharedPreferenceChangeListener {

  // A reference to the containing activity
  final TrackListActivity activity;

  /**
   * Constructor.
   * @param activity the containing activity
   */
  TrackListPrefsListener(TrackListActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
    if (key == null || key.equals(activity.getString(R.string.metric_units_key))) {
      activity.metricUnits = PreferenceUtils.getBoolean(activity,
                                                                  R.string.metric_units_key,
                                                                  true);
    }
    if (key == null || key.equals(activity.getString(R.string.recording_track_id_key))) {
      activity.recordingTrackId =
          PreferenceUtils.getLong(activity, R.string.recording_track_id_key);
      // Recording mode is switched on here only for a named key, not a null one, and only when the
      // stored id is not -1, the value the list code treats as no recording.
      if (key != null && activity.recordingTrackId != -1L) {
        // A recording is active. Start recording mode.
        activity.setRecordingMode(true);
      }
    }
    if (key == null || key.equals(activity.getString(R.string.recording_track_paused_key))) {
      activity.isPaused = PreferenceUtils.getBoolean(
          activity, R.string.recording_track_paused_key, true);
    }

    // Refresh the views.
    if (key != null) {
      activity.runOnUiThread(new TrackListRefreshRunnable(TrackListPrefsListener.this));
    }
  }
}
