/*
 * Shows one track's name, totals and description with recording controls, and buttons to its
 * markers, its editor, sharing and the sensor state. onCreate resolves trackId from the extras and
 * builds a TrackServiceConnection whose callback first performs a pending start and then runs
 * TrackDetailRefreshRunnable. recordingTrackId and isPaused hold the recording state that
 * toggleRecording and showTrack compare against trackId. The static helpers act on the recording
 * through TrackServiceControl or the bound service, and onResume redraws the track each time the
 * screen returns.
 */
package au.com.dravovia.myomaps;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import au.com.dravovia.myomaps.content.Track;
import au.com.dravovia.myomaps.content.TrackRepository;
import au.com.dravovia.myomaps.content.Waypoint;
import au.com.dravovia.myomaps.io.sendtogoogle.ConfirmSharingActivity;
import au.com.dravovia.myomaps.io.sendtogoogle.SendRequest;
import au.com.dravovia.myomaps.network.IntentFactory;
import au.com.dravovia.myomaps.network.PreferenceUtils;
import au.com.dravovia.myomaps.network.StringUtils;
import au.com.dravovia.myomaps.network.TrackServiceControl;
import au.com.dravovia.myomaps.services.RecordingServiceBinder;
import au.com.dravovia.myomaps.services.TrackServiceConnection;

/**
 * A track's details with the recording controls, and the way to the track's own screens: its
 * markers, its edit screen, sending it to Google and the sensor state. Extras: "track_id" (or "marker_id", which shows
 * the marker's track), "HIDE_controls".
 */
public class TrackDetailActivity extends FragmentActivity {

    /**
     * -1 when no "track_id" extra is given; startNewRecording replaces it with the new track's id.
     */
    long trackId;
    /**
     * -1 means nothing is recording; toggleRecording then starts a new track.
     */
    long recordingTrackId = -1L;
    boolean isPaused = true;
    TrackControllerView controls;
    TrackServiceConnection recordingService;
    /**
     * Set when a start is asked for before the service is bound; the connection callback consumes
     * it.
     */
    private boolean startRequested;
    private TrackDetailPrefsListener prefsListener;
    private final View.OnClickListener resumeListener = new TrackDetailResumeClickListener(this);

    /** Ends the recording after the user confirmed it. */
    static void endRecording(TrackDetailActivity activity) {
        TrackServiceControl.stopTrack(activity, activity.recordingService, true);
    }

    static void cancelEndRecording(TrackDetailActivity activity) {
        // Puts the controls back to the real state after the end dialog is dismissed.
        activity.controls.setState(activity.recordingTrackId == activity.trackId, activity.isPaused);
    }

    /** Starts a new recording when none runs, pauses this track's recording, or else resumes the paused one. */
    static void toggleRecording(TrackDetailActivity activity) {
        // For example, with recordingTrackId 7 and trackId 7: while running it pauses, while
        // paused it resumes; if track 9 is recording instead, it also goes to the resume listener.
        if (activity.recordingTrackId == -1L) {
            startNewRecording(activity);
        } else if (activity.recordingTrackId == activity.trackId && !activity.isPaused) {
            TrackServiceControl.pauseTrack(activity.recordingService);
            // Shows the paused state at once instead of waiting for a state update.
            activity.controls.setState(true, true);
        } else {
            activity.resumeListener.onClick(null);
        }
    }

    /** Starts recording a new track, which this screen then shows. */
    static void startNewRecording(TrackDetailActivity activity) {
        RecordingServiceBinder binder = activity.recordingService.getRecordingService();
        // A null binder means the service is not bound yet; the flag makes the connection callback
        // retry this method once bound.
        if (binder == null) {
            activity.startRequested = true;
            activity.recordingService.startAndBind();
            return;
        }
        activity.trackId = binder.startNewTrack();
        // The screen switches to the new track.
        activity.showTrack();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.track_detail);
        trackId = getIntent().getLongExtra("track_id", -1L);
        Waypoint marker = TrackRepository.getInstance(this).getMarker(getIntent().getLongExtra("marker_id", -1L));
        // When a marker is found, its track overrides any "track_id" extra.
        if (marker != null) {
            trackId = marker.trackId;
        }
        final Runnable refresh = new TrackDetailRefreshRunnable(this);
        recordingService = new TrackServiceConnection(this, new Runnable() {
            @Override
            public void run() {
                if (startRequested) {
                    // Cleared before the retry, so a later callback does not start another track;
                    // if the binder is still null, the retry sets the flag again.
                    startRequested = false;
                    startNewRecording(TrackDetailActivity.this);
                }
                refresh.run();
            }
        });
        // Applied twice: it is passed, negated, to the controller, and it also hides the controls'
        // container.
        boolean hideControls = getIntent().getBooleanExtra("HIDE_controls", false);
        controls = new TrackControllerView(this, recordingService, !hideControls,
                new TrackDetailRecordClickListener(this), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Ending asks for confirmation first; TrackDetailConfirmListener and
                        // TrackDetailDismissListener handle the two buttons.
                        new AlertDialog.Builder(TrackDetailActivity.this)
                                .setMessage(R.string.track_detail_end_recording)
                                .setPositiveButton(android.R.string.ok, new TrackDetailConfirmListener(TrackDetailActivity.this))
                                .setNegativeButton(android.R.string.cancel, new TrackDetailDismissListener(TrackDetailActivity.this))
                                .show();
                    }
                });
        if (hideControls) {
            findViewById(R.id.track_controler_container).setVisibility(View.GONE);
        }
        findViewById(R.id.track_detail_markers).setOnClickListener(open(MarkerListActivity.class));
        findViewById(R.id.track_detail_edit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Request code 1; onActivityResult checks "endTracking" whatever the request code
                // is.
                startActivityForResult(new Intent(TrackDetailActivity.this, TrackEditActivity.class).putExtra("track_id", trackId), 1);
            }
        });
        findViewById(R.id.track_detail_sensors).setOnClickListener(open(SensorStateActivity.class));
        findViewById(R.id.track_detail_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // trackId is read at click time, so after a new recording starts, the new track is
                // sent.
                startActivity(new Intent(TrackDetailActivity.this, ConfirmSharingActivity.class)
                        .putExtra("sendRequest", new SendRequest(trackId, true, true)));
            }
        });
        prefsListener = new TrackDetailPrefsListener(this);
        getSharedPreferences(PreferenceUtils.SETTINGS_NAME, Context.MODE_PRIVATE).registerOnSharedPreferenceChangeListener(prefsListener);
        // Called once by hand, so the settings are applied before the first draw.
        prefsListener.onSharedPreferenceChanged(null, null);
        // Binds here only when a recording is already known; otherwise binding waits for
        // startNewRecording.
        if (recordingTrackId != -1L) {
            recordingService.startAndBind();
        }
    }

    private View.OnClickListener open(final Class<?> screen) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads trackId when clicked, not when the listener is built.
                startActivity(IntentFactory.newLaunchIntent(TrackDetailActivity.this, screen).putExtra("track_id", trackId));
            }
        };
    }

    @Override
    protected void onResume() {
        super.onResume();
        showTrack();
    }

    @Override
    protected void onDestroy() {
        getSharedPreferences(PreferenceUtils.SETTINGS_NAME, Context.MODE_PRIVATE).unregisterOnSharedPreferenceChangeListener(prefsListener);
        controls.stopUpdates();
        recordingService.unbind();
        super.onDestroy();
    }

    void showTrack() {
        Track track = TrackRepository.getInstance(this).getTrack(trackId);
        // An unknown track leaves the texts as they were, but the controls are still updated.
        if (track != null) {
            ((TextView) findViewById(R.id.track_detail_name)).setText(track.name);
            ((TextView) findViewById(R.id.track_detail_totals)).setText(getString(R.string.track_detail_totals,
                    StringUtils.formatDistance(this, track.statistics.totalDistance,
                            PreferenceUtils.getBoolean(this, R.string.metric_units_key, true)),
                    StringUtils.formatDuration(track.statistics.totalTime)));
            ((TextView) findViewById(R.id.track_detail_description)).setText(track.description);
        }
        // The controls show recording only when the recording track is the one shown.
        updateControls(recordingTrackId == trackId, isPaused);
    }

    void updateControls(boolean recording, boolean paused) {
        controls.setState(recording, paused);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // When the editor returns "endTracking", the recording is stopped, here with false rather
        // than the true used by endRecording.
        if (resultCode == RESULT_OK && data != null && data.getBooleanExtra("endTracking", false)) {
            TrackServiceControl.stopTrack(this, recordingService, false);
        }
    }
}
