/*
 * Runs one timed race over the course passed in the intent. onCreate reads the course, duration,
 * score type and limits, and wires the punch button. startLocationUpdates binds the tracking
 * service, whose connection was built with a StartRecordingRunnable. onRecordingStarted starts the
 * clocks and punches the start control. Every punch goes through onControlVisited, which records
 * it in the shared EventSettings and, at an accepted finish, runs finishRace and then saveResults.
 * raceRunning gates manualPunch and finishRace and is cleared on destroy.
 */
package au.com.dravovia.myomaps;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import au.com.dravovia.myomaps.content.LocationCallback;
import au.com.dravovia.myomaps.content.LocationService;
import au.com.dravovia.myomaps.content.Track;
import au.com.dravovia.myomaps.content.TrackFinder;
import au.com.dravovia.myomaps.content.TrackRepository;
import au.com.dravovia.myomaps.io.file.TrackWriterFactory;
import au.com.dravovia.myomaps.models.MapControlPoint;
import au.com.dravovia.myomaps.models.PointType;
import au.com.dravovia.myomaps.network.PreferenceUtils;
import au.com.dravovia.myomaps.network.ResultCsv;
import au.com.dravovia.myomaps.network.StringUtils;
import au.com.dravovia.myomaps.services.RecordingServiceBinder;
import au.com.dravovia.myomaps.services.TrackServiceConnection;
import au.com.dravovia.myomaps.util.EventSettings;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * The race: the first tap on the punch button starts it and records its track; controls are
 * punched when a fix comes within 15 m of one (auto punch), on a tap near one (user punch) or by
 * force (manual punch); punching the finish ends it and saves the results CSV and the track's GPX
 * under the names that "my times" reads back.
 */
public class RaceTrackActivity extends Activity {

    static final String TAG = "RaceTrackActivity";

    /** True while the race runs. */
    boolean raceRunning;
    /**
     * Wall-clock start in ms, set in onRecordingStarted.
     */
    long raceStartMillis;
    /**
     * Reset to 0 at the start. finishRace adds the time since raceStartMillis and derives the
     * h:mm:ss race time from it.
     */
    long elapsedMillis;
    /**
     * The start plus eventDuration minutes: 60 minutes gives the start plus 3,600,000 ms.
     */
    long raceEndMillis;
    TextView totalTimeView;
    TextView remainingTimeView;
    /**
     * Separate handlers for the elapsed clock and the countdown, each bound to the looper of the
     * thread that builds the activity.
     */
    final Handler elapsedTimeHandler = new Handler();
    final Handler remainingTimeHandler = new Handler();
    /**
     * Shared EventSettings instance holding the control points, counts, times and score settings
     * of the race.
     */
    EventSettings raceState;
    MapControlPoint lastVisitedControl;
    MapControlPoint pendingControl;
    boolean userPunchMode;
    /**
     * Read in saveResults; when no track is found for it, the race start time names the files and
     * no GPX is written.
     */
    long pendingTrackId = -1L;
    /**
     * True from startLocationUpdates until onRecordingStarted clears it.
     */
    boolean startRequested;
    TrackServiceConnection trackingService;
    LocationService locationService;
    LocationCallback locationListener;
    final Location controlLocation = new Location(LocationManager.GPS_PROVIDER);
    /**
     * Reused for each control in manualPunch, so distance checks create no new Location objects.
     */
    final Location spareLocation = new Location(LocationManager.GPS_PROVIDER);
    /**
     * Metres from the last fix to the control tested last, and the smallest such distance so far,
     * both written by manualPunch.
     */
    float distanceToControl;
    float nearestDistance;
    private String eventName;
    private int eventDuration;
    private String eventScore;
    /**
     * Most non-finish controls that may be left unpunched at the finish; without the extra it is
     * Integer.MAX_VALUE, so any finish is accepted.
     */
    private int maxUnvisitedControls;
    private ArrayList<MapControlPoint> controls;

    /** Prepares the race state from the course before the start. */
    static void updateRaceState(RaceTrackActivity activity) {
        EventSettings state = activity.raceState;
        // A new list holding the same control objects from the intent, each reset to unscored,
        // undated and sortOrder Integer.MAX_VALUE.
        state.controlPoints = new ArrayList<MapControlPoint>();
        for (MapControlPoint point : activity.controls) {
            point.hasScore = false;
            point.date = null;
            point.sortOrder = Integer.MAX_VALUE;
            state.controlPoints.add(point);
        }
        state.activeCount = 0;
        state.remainingCount = 0;
        state.label = MyOMapsApplication.getCourseName();
        state.raceTime = null;
        state.startDate = null;
        // A negative duration, such as the default -1, becomes a score limit of 0.
        state.scoreLimit = Math.max(activity.eventDuration, 0);
        state.scoreType = activity.eventScore == null ? "" : activity.eventScore;
    }

    /** Starts recording the race's track; the race starts once it records. */
    static void startLocationUpdates(RaceTrackActivity activity) {
        // Marks a pending start before binding; onRecordingStarted clears it.
        activity.startRequested = true;
        activity.trackingService.startAndBind();
    }

    static void postControlVisited(RaceTrackActivity activity, MapControlPoint point) {
        // runOnUiThread runs the updater at once on the UI thread, or queues it when called from
        // another thread.
        activity.runOnUiThread(new VisitedControlUpdater(activity, point));
    }

    /** Punches a control; the finish ends the race unless more controls are left than allowed. */
    static void onControlVisited(RaceTrackActivity activity, MapControlPoint point) {
        // An already scored non-finish control is ignored, so repeat triggers near it do not punch
        // twice; the finish is always examined.
        boolean finish = point.type == PointType.FINISH_POINT;
        if (point.hasScore && !finish) {
            return;
        }
        if (finish) {
            // With maxUnvisitedControls 1 and three active points, one being the finish, left is
            // 2. The dialog shows and nothing is recorded.
            int left = 0;
            for (MapControlPoint unvisited : activity.raceState.getActivePoints()) {
                left += unvisited.type == PointType.FINISH_POINT ? 0 : 1;
            }
            if (left > activity.maxUnvisitedControls) {
                activity.runOnUiThread(new UncompletedControlsDialog(activity, new RaceDialogClickListener(activity)));
                return;
            }
        }
        // Recorded before the beep and the UI update; lastVisitedControl always follows the latest
        // accepted punch.
        activity.raceState.addVisitedControl(point);
        activity.lastVisitedControl = point;
        if (MyOMapsApplication.beepPlayer != null) {
            MyOMapsApplication.beepPlayer.start();
        }
        postControlVisited(activity, point);
        // finishRace runs before saveResults, so the race time and status exist when the results
        // are written.
        if (finish) {
            activity.finishRace();
            activity.saveResults();
            activity.runOnUiThread(new RaceCompleteRunnable(activity));
        }
    }

    /**
     * Punches without the 15 m test: the unvisited control nearest to the last fix, or without one
     * the next unvisited control of the course.
     */
    static void manualPunch(RaceTrackActivity activity) {
        // Does nothing before the start and after the finish.
        if (!activity.raceRunning) {
            return;
        }
        // Last GPS fix, or null when there is none or location permission is refused.
        Location location = activity.getCurrentLocation();
        MapControlPoint nearest = null;
        // Starting at Float.MAX_VALUE lets the first control tested become the nearest.
        activity.nearestDistance = Float.MAX_VALUE;
        for (MapControlPoint point : activity.raceState.getActivePoints()) {
            // With no fix, the first active point is taken without measuring.
            if (location == null) {
                nearest = point;
                break;
            }
            activity.spareLocation.setLatitude(point.latitude);
            activity.spareLocation.setLongitude(point.longitude);
            activity.distanceToControl = location.distanceTo(activity.spareLocation);
            // Strict <: for controls 40 m and 12 m away the 12 m one wins, and on a tie the
            // earlier control stays.
            if (activity.distanceToControl < activity.nearestDistance) {
                activity.nearestDistance = activity.distanceToControl;
                nearest = point;
            }
        }
        // No active points leaves nearest null, so nothing is punched.
        if (nearest != null) {
            onControlVisited(activity, nearest);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.race_track);
        Intent intent = getIntent();
        // The event name is read from the "trackId" extra.
        eventName = intent.getStringExtra("trackId");
        controls = intent.getParcelableArrayListExtra("controls");
        // -1 when absent, which hides the remaining-time panel and skips the countdown.
        eventDuration = intent.getIntExtra("event_duration", -1);
        eventScore = intent.getStringExtra("event_score");
        maxUnvisitedControls = intent.getIntExtra("MAX_UNVISITED_CONTROLS_EXTRA", Integer.MAX_VALUE);
        userPunchMode = intent.getBooleanExtra("USER_PUNCH_MODE_EXTRA", false);
        raceState = EventSettings.getInstance();
        locationService = LocationService.getInstance(this);
        locationListener = new RaceTrackLocationListener(this);
        trackingService = new TrackServiceConnection(this, new StartRecordingRunnable(this));
        totalTimeView = (TextView) findViewById(R.id.race_elapsed_time);
        remainingTimeView = (TextView) findViewById(R.id.race_remaining_time);
        findViewById(R.id.race_remaining_panel).setVisibility(eventDuration > 0 ? View.VISIBLE : View.GONE);
        Button punch = (Button) findViewById(R.id.race_punch);
        punch.setOnClickListener(new RacePunchClickListener(this, punch));
        punch.setOnTouchListener(new LongPressTouchListener(this));
    }

    @Override
    protected void onDestroy() {
        // Cleared first, so manualPunch and finishRace do nothing once the screen is being
        // destroyed.
        raceRunning = false;
        locationService.unregister(locationListener);
        trackingService.unbind();
        super.onDestroy();
    }

    Location getCurrentLocation() {
        try {
            return ((LocationManager) getSystemService(Context.LOCATION_SERVICE)).getLastKnownLocation(LocationManager.GPS_PROVIDER);
        } catch (SecurityException e) {
            return null;
        }
    }

    void onControlReached(MapControlPoint point) {
        onControlVisited(this, point);
    }

    /** The race track records: the clocks start and the runner stands at the start. */
    void onRecordingStarted() {
        // From here raceRunning lets manualPunch and finishRace act.
        startRequested = false;
        raceRunning = true;
        raceStartMillis = System.currentTimeMillis();
        elapsedMillis = 0;
        raceEndMillis = raceStartMillis + eventDuration * 60000L;
        raceState.startDate = new Date(raceStartMillis);
        // Punches every start-type control; with none, the race starts with nothing punched.
        for (MapControlPoint point : raceState.controlPoints) {
            if (point.type == PointType.START_POINT) {
                onControlVisited(this, point);
            }
        }
        elapsedTimeHandler.post(new ElapsedTimeTicker(this));
        // The countdown runs only for a positive duration.
        if (eventDuration > 0) {
            remainingTimeHandler.post(new CountdownTicker(this));
        }
    }

    /** The runner finishes (at the finish punched last): stops the clocks, the location updates and the recording. */
    void finishRace() {
        // A second call does nothing, so the elapsed time is only added once.
        if (!raceRunning) {
            return;
        }
        raceRunning = false;
        // The finish counts once the race finishes there, also when it was punched with controls left.
        for (MapControlPoint point : raceState.controlPoints) {
            if (point.type == PointType.FINISH_POINT) {
                raceState.addVisitedControl(point);
            }
        }
        // 3,725,000 ms gives 3725 s: 3725 / 3600 is 1, (3725 / 60) % 60 is 2 and 3725 % 60 is 5,
        // so the time reads "1:02:05".
        elapsedMillis += System.currentTimeMillis() - raceStartMillis;
        long seconds = elapsedMillis / 1000;
        raceState.raceTime = String.format(Locale.US, "%d:%02d:%02d", seconds / 3600, (seconds / 60) % 60, seconds % 60);
        raceState.computeStatus();
        // timedPointCount is copied from activeCount after computeStatus has run.
        raceState.timedPointCount = raceState.activeCount;
        locationService.unregister(locationListener);
        RecordingServiceBinder binder = trackingService.getRecordingService();
        // No recording binder, for example when the service is not bound, means there is no track
        // to end.
        if (binder != null) {
            binder.endCurrentTrack();
        }
        MyOMapsApplication.isRaceRunning = false;
    }

    private static String part(String text) {
        // An empty value gives "-". "Night Run_1/2" becomes "NightRun-1-2": underscores and
        // slashes turn into dashes and spaces are dropped, so the value cannot add its own
        // separators to a file name.
        return StringUtils.isEmpty(text) ? "-" : text.replace("_", "-").replace("/", "-").replace(" ", "");
    }

    /**
     * Names the track "code_title" and writes results_[flavour]_[surname]_[title]_[code]_[course]_[date]_[time].csv
     * and [flavour]_[surname]_[device]_[title]_[code]_[date]_[time].gpx into eventsDir, then shows
     * the statistics.
     */
    void saveResults() {
        String surname = PreferenceUtils.getString(this, R.string.user_surname_key, "");
        // A missing surname only shows a notice; saving goes on with "-" in its place.
        if (StringUtils.isEmpty(surname)) {
            new AlertDialog.Builder(this).setMessage(R.string.race_user_details_missing)
                    .setPositiveButton(android.R.string.ok, new RaceTrackUserDetailsListener(this)).show();
        }
        // Without an event name, the race_night string is used as the title.
        String title = part(eventName == null ? getString(R.string.race_night) : eventName);
        String code = part(MyOMapsApplication.eventCode);
        TrackRepository repository = TrackRepository.getInstance(this);
        Track track = repository.getTrack(pendingTrackId);
        // The recorded track's start time names both files; with no track found, raceStartMillis
        // is used.
        long start = track != null ? track.statistics.startTime : raceStartMillis;
        String dateTime = new SimpleDateFormat(TrackFinder.DATE_TIME_PATTERN, Locale.US).format(new Date(start));
        String person = part(surname);
        String dir = MyOMapsApplication.eventsDir.getAbsolutePath() + "/";
        String csv = ResultCsv.writeResultsFile(dir, "results_" + MyOMapsApplication.flavor + "_" + person + "_" + title + "_"
                + code + "_" + part(MyOMapsApplication.getCourseName()) + "_" + dateTime + ".csv");
        String gpx = dir + MyOMapsApplication.flavor + "_" + person + "_" + MyOMapsApplication.deviceId + "_" + title
                + "_" + code + "_" + dateTime + ".gpx";
        // The GPX is written only when a track exists, but its path is still passed to the
        // statistics screen.
        if (track != null) {
            // Code "E1" and title "Park" name the track "E1_Park".
            track.name = code + "_" + title;
            repository.update(track);
            try {
                // The track is read again after the update before it is written.
                TrackWriterFactory.writeTrack(repository.getTrack(pendingTrackId), TrackWriterFactory.TrackFileFormat.GPX, new File(gpx));
            } catch (IOException e) {
                // A write error is only printed, and the statistics screen still opens.
                e.printStackTrace();
            }
        }
        startActivity(new Intent(this, RaceStatisticsActivity.class).putExtra("trackId", pendingTrackId)
                .putExtra("csv_path", csv).putExtra("gpx_path", gpx));
    }

    Dialog createMessageDialog(String title, String message) {
        return new AlertDialog.Builder(this).setTitle(title).setMessage(message)
                .setPositiveButton(android.R.string.ok, new RaceTrackDialogClickListener(this))
                .setOnCancelListener(new RaceTrackDialogCancelListener(this)).create();
    }

    /** Closing the race-complete message closes the race screen. */
    void onDialogClosed(DialogInterface dialog) {
        dialog.dismiss();
        // While the race still runs, only the dialog closes and the race screen stays.
        if (!raceRunning) {
            finish();
        }
    }
}
