package au.com.dravovia.myomaps;

import android.content.SharedPreferences;

import au.com.dravovia.myomaps.network.PreferenceUtils;

/**
 * Change listener for shared preference changes.
 *
 */
final class TrackDetailPrefsListener implements SharedPreferences.OnSharedPreferenceChangeListener {

  // A reference to the enclosing activity
  final TrackDetailActivity activity;

  /**
   * Constructor.
   * @param activity the containing activity
   */
  TrackDetailPrefsListener(TrackDetailActivity activity) {
    this.activity = activity;
  }

  /**
   * The registered method for handling changes.
   */
  @Override
  public final void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
    // A null key means every field should be reloaded, so each block runs for null as well as for
    // its own key.
    if (key == null || key.equals(activity.getString(R.string.recording_track_id_key))) {
      activity.recordingTrackId =
          PreferenceUtils.getLong(activity, R.string.recording_track_id_key);
    }
    if (key == null || key.equals(activity.getString(R.string.recording_track_paused_key))) {
      // The paused flag defaults to true when the preference is unset.
      activity.isPaused = PreferenceUtils.getBoolean(
          activity, R.string.recording_track_paused_key, true);
    }
    // Only a named key triggers a control refresh; a null key just reloads the fields. The refresh
    // is posted with runOnUiThread.
    if (key != null) {
      activity.runOnUiThread(new TrackDetailPrefsUpdater(this));
    }
  }
}
