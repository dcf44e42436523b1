package au.com.dravovia.myomaps;

import android.content.SharedPreferences;

import au.com.dravovia.myomaps.network.PreferenceUtils;

/**
 * Listener for changes to the shared preferences.
 */
final class MarkerListPreferenceListener implements SharedPreferences.OnSharedPreferenceChangeListener {
    /**
     * Parent activity for the handler.
     */
    final MarkerListActivity activity;

    /**
     * Initialise a new handler attached to it's parent.
     *
     * @param activity Parent Activity for this handler
     */
    MarkerListPreferenceListener(final MarkerListActivity activity) {
        this.activity = activity;
    }

    /** {@inheritDoc} */
    @Override
    public void onSharedPreferenceChanged(final SharedPreferences sharedPreferences,
                                          final String key) {
        if (key == null || key.equals(this.activity.getString(R.string.recording_track_id_key))) {
            // A null key means all preferences were cleared, so every value is re-read.
            this.activity.recordingTrackId = PreferenceUtils.getLong(this.activity,
                    R.string.recording_track_id_key);
        }
        if (key == null || key.equals(this.activity.getString(R.string.recording_track_paused_key))) {
            // Defaults to true when unset.
            this.activity.paused = PreferenceUtils.getBoolean(this.activity,
                    R.string.recording_track_paused_key, true);
        }
        // No refresh is scheduled for a null key. Preference callbacks may arrive off the UI
        // thread, so the menu update is posted to it.
        if (key != null) {
            // New preference is set, now schedule refreshing the UI.
            this.activity.runOnUiThread(new MarkerListRefreshRunnable(this));
        }
    }
}
