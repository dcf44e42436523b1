package au.com.dravovia.myomaps;

import android.app.Activity;
import android.os.Handler;
import android.os.RemoteException;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import au.com.dravovia.myomaps.services.RecordingServiceBinder;
import au.com.dravovia.myomaps.services.TrackServiceConnection;
import au.com.dravovia.myomaps.network.StringUtils;

/**
 * View for a pair of track recording controls, record/pause, stop, and an
 * elapsed time.
 */
public class TrackControllerView {

    private static final String logTag = TrackControllerView.class.getSimpleName();

    private final Activity activity;
    private final TrackServiceConnection serviceConnection;
    private final boolean alwaysVisible;
    private final View container;
    private final TextView statusView;
    final TextView totalTimeView;
    private final ImageButton recordButton;
    private final ImageButton stopButton;

    /**
     * The handler is used to post updates to the total recording time.
     */
    final Handler handler;

    /**
     * True if recording is in progress.
     */
    boolean recording;

    /**
     * True if recording is paused.
     */
    boolean paused;

    /**
     * The last known total time.
     */
    long elapsedTime = 0L;

    /**
     * The last known start time.
     */
    long startTime = 0L;

    /**
     * A runnable used to update the total time field.
     */
    private final Runnable updateRunnable = new ElapsedTimeUpdater(this);

    /**
     * Constructor.
     *
     * @param activity the activity to provide the view to.  This should contain the track controller views.
     * @param serviceConnection used to acquire the recorded time.
     * @param alwaysVisible set to false if the controls should only appear when the track is being recorded.
     * @param recordListener the onclick method for the record button.
     * @param stopListener the onclick method for the stop button.
     */
    public TrackControllerView(Activity activity, TrackServiceConnection serviceConnection, boolean alwaysVisible,
                               View.OnClickListener recordListener, View.OnClickListener stopListener) {
        // Instantiate objects
        this.activity = activity;
        this.serviceConnection = serviceConnection;
        this.alwaysVisible = alwaysVisible;
        // A Handler created this way is bound to the current thread's looper, so build this on the
        // UI thread for the time updates to reach the views.
        this.handler = new Handler();

        // Find views in layout
        container = activity.findViewById(R.id.track_controler_container);
        statusView = (TextView) activity.findViewById(R.id.track_controller_status);
        totalTimeView = (TextView) activity.findViewById(R.id.track_controller_total_time);

        // Attach listeners to buttons
        recordButton = (ImageButton) activity.findViewById(R.id.track_controller_record);
        recordButton.setOnClickListener(recordListener);
        stopButton = (ImageButton) activity.findViewById(R.id.track_controller_stop);
        stopButton.setOnClickListener(stopListener);
    }

    /**
     * Sets the state.
     *
     * @param isRecording true if track recording is in progress.
     * @param isPaused true if recording is paused.
     */
    public final void setState(boolean isRecording, boolean isPaused) {
        // Set and read state
        this.recording = isRecording;
        this.paused = isPaused;

        // Make sure the controls are visible if in the always visible mode or recording is in process
        container.setVisibility(alwaysVisible || recording ? View.VISIBLE : View.GONE);

        // If neither always visible nor recording, stop here
        if (!alwaysVisible && !recording) {
            // The ticker is stopped even when the controls are hidden, so no update keeps running
            // unseen.
            stopUpdates();
            return;
        }

        // Show the Play/Pause button icon. Show Play if recording is paused, Pause if it's recording.
        recordButton.setImageResource(!recording || paused ? R.drawable.btn_record : R.drawable.btn_pause);
        // The description follows the icon: pause while actively recording, record otherwise.
        recordButton.setContentDescription(
            activity.getString(recording && !paused ? R.string.icon_pause_recording : R.string.icon_record_track));

        // The stop button should only be clickable if the track is recording. Change the icon too.
        stopButton.setImageResource(recording ?  R.drawable.btn_stop_1 : R.drawable.btn_stop_0);
        stopButton.setEnabled(recording);

        // The "Recording" title. Use red for recording and white for pause.
        statusView.setVisibility(recording ? View.VISIBLE : View.INVISIBLE);
        if (recording) {
            statusView.setTextColor(activity.getResources().getColor(
                paused ? android.R.color.white : R.color.red));
            statusView.setText(paused ? R.string.generic_paused : R.string.generic_recording);
        }

        // Any earlier tick is removed before a new one is posted, so at most one ticker runs.
        stopUpdates();

        // Get the previous elapsed time to know where to start counting from
        elapsedTime = recording ? getRecordedTime() : 0;
        totalTimeView.setText(StringUtils.formatElapsedTime(elapsedTime));

        // If current recording in process, register a update task
        if (recording && !paused) {
            // This marks when counting resumes here, not when the track started.
            startTime = System.currentTimeMillis();
            // The first tick comes after one second; the value just set covers the time in
            // between.
            handler.postDelayed(updateRunnable, 1000L);
        }
    }

    /**
     * Gets the current recording duration.
     */
    private long getRecordedTime() {

        // Returns 0 when the service is not bound or the call fails, so the display then starts
        // from zero.
        long ret = 0;
        RecordingServiceBinder rsb = serviceConnection.getRecordingService();
        if (rsb != null) {
            try {
                ret = rsb.getTotalTime();
            } catch (RemoteException e) {
                Log.e(logTag, "exception", e);
            }
        }

        return ret;
    }

    /**
     * Stops updates to the elapsed time.
     */
    public final void stopUpdates() {
        // Remove any callbacks
        handler.removeCallbacks(updateRunnable);
    }

}
