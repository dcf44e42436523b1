/*
 * Copies three preferences into SearchListActivity fields and refreshes its list when a specific
 * preference changes.
 */
package au.com.dravovia.myomaps;

import android.content.SharedPreferences;

import au.com.dravovia.myomaps.network.PreferenceUtils;

final class PreferenceChangeListener implements
	SharedPreferences.OnSharedPreferenceChangeListener {
	final SearchListActivity activity;

	PreferenceChangeListener(SearchListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
		// A null key reloads all three fields. It also skips the adapter refresh at the end.
		if (key == null || key.equals(activity.getString(R.string.metric_units_key))) {
			activity.metricUnits = PreferenceUtils.getBoolean(activity,
					R.string.metric_units_key, true);
		}
		if (key == null || key.equals(activity.getString(R.string.recording_track_id_key))) {
			activity.recordingTrackId = PreferenceUtils.getLong(activity,
					R.string.recording_track_id_key);
		}
		if (key == null || key.equals(activity.getString(R.string.recording_track_paused_key))) {
			// A paused flag that has never been set defaults to true.
			activity.recordingTrackPaused = PreferenceUtils.getBoolean(activity,
					R.string.recording_track_paused_key, true);
		}
		if (key != null) {
			// The adapter notification is posted through runOnUiThread, so it runs on the UI
			// thread.
			activity.runOnUiThread(new AdapterRefreshRunnable(this));
		}
	}
}
