/*
 * Starts a new track recording when the race activity has asked for one, stores the new track id
 * and tells the user in a centred toast whether it worked.
 */
package au.com.dravovia.myomaps;

import android.util.Log;
import android.view.Gravity;
import android.widget.Toast;

import au.com.dravovia.myomaps.services.RecordingServiceBinder;

final class StartRecordingRunnable implements Runnable {
    /**
     * Parent for the runnable call.
     */
    private final RaceTrackActivity activity;

    /**
     * Initialise a new runnable with it's parent.
     *
     * @param activity Parent for the runnable
     */
    StartRecordingRunnable(final RaceTrackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (this.activity.startRequested) {
            final RecordingServiceBinder trackRecordingService = this.activity.trackingService.getRecordingService();
            // If the service is not available yet, the request is only logged, and this run does
            // not retry.
            if (trackRecordingService == null) {
                Log.d(RaceTrackActivity.TAG,
                        "service not available to start a new recording");
            } else {
                try {
                    // The id is stored before onRecordingStarted runs; the location listener
                    // checks controls only once pendingTrackId is not -1.
                    this.activity.pendingTrackId = trackRecordingService.startNewTrack();
                    this.activity.onRecordingStarted();
                    final Toast toast = Toast.makeText(this.activity,
                            R.string.track_list_record_success, Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                } catch (final Exception e) {
                    final Toast toast = Toast.makeText(this.activity,
                            R.string.track_list_record_error, Toast.LENGTH_LONG);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                    Log.e(RaceTrackActivity.TAG, "Unable to start a new recording.", e);
                }
            }
        }
    }
}
