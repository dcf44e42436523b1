/*
 * Starts a new recording through the activity's recording service and opens its detail screen. run
 * first posts a control refresh to the UI thread. Only when serviceBound is set and the binder is
 * available does it then ask for a new track id, prepare the activity and launch
 * TrackDetailActivity with that id.
 */
package au.com.dravovia.myomaps;

import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import au.com.dravovia.myomaps.network.IntentFactory;
import au.com.dravovia.myomaps.services.RecordingServiceBinder;

/**
 * Process the new recording request.
 *
 */
final class TrackListRecordRunnable implements Runnable {

  // A reference to the enclosing activity
  final TrackListActivity activity;

  /**
   * Contructor.
   * @param activity the enclosing activity
   */
  TrackListRecordRunnable(TrackListActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void run() {
    // Refresh the controls
    activity.runOnUiThread(new TrackListRecordRefreshRunnable(TrackListRecordRunnable.this));

    if (activity.serviceBound) {
      // Service is bound, start recording now
      RecordingServiceBinder binder = activity.recordingService.getRecordingService();
      // When the service is unbound or the binder is null, run ends after the refresh with only a
      // debug log and no toast.
      if (binder == null) {
        Log.d(TrackListActivity.TAG, "service not available to start a new recording");
        return;
      }
      // An exception from starting the track, preparing the activity or launching the screen is
      // caught and shown as an error toast. The success toast is reached only after every earlier
      // step succeeds.
      try {
        long newTrackId = binder.startNewTrack();
        TrackListActivity.prepareNewRecording(activity);
        Intent intent = IntentFactory
            .newLaunchIntent(activity, TrackDetailActivity.class)
            .putExtra("track_id", newTrackId);
        activity.startActivity(intent);
        Toast.makeText(activity, R.string.track_list_record_success, Toast.LENGTH_SHORT).show();
      } catch (Exception e) {
        // Unable to start recording
        Toast.makeText(
            activity, R.string.track_list_record_error, Toast.LENGTH_LONG).show();
        Log.e(TrackListActivity.TAG, "Unable to start a new recording.", e);
      }
    }
  }
}
