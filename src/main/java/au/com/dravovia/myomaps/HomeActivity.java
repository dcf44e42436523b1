/*
 * Runs the home screen of the orienteering app, where the user picks a user, map, course or event
 * and then starts a race or opens results. Panel and button clicks go to small listener classes
 * that hold this activity. Child activities report back through onActivityResult, keyed by request
 * code. Those results fill the shared fields controls, eventName, eventScore, eventDuration and
 * punchMode, which the scatter spinner, startRaceTrack and the results path all read. Picking a
 * results CSV (code 333) derives a GPX path and a track id, then loads the local event (code 666),
 * which opens the statistics screen. The LocationService connection follows onStart and onStop,
 * and the callback follows onResume and onPause, gated by gpsRunning.
 */
package au.com.dravovia.myomaps;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.provider.Settings;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import au.com.dravovia.myomaps.content.LocationCallback;
import au.com.dravovia.myomaps.content.LocationService;
import au.com.dravovia.myomaps.content.ServiceFeature;
import au.com.dravovia.myomaps.content.Track;
import au.com.dravovia.myomaps.content.TrackDataSource;
import au.com.dravovia.myomaps.content.TrackFinder;
import au.com.dravovia.myomaps.content.TrackQuery;
import au.com.dravovia.myomaps.content.TrackRepository;
import au.com.dravovia.myomaps.dialogs.DateTimePickerDialog;
import au.com.dravovia.myomaps.dialogs.OnDialogActionListener;
import au.com.dravovia.myomaps.dialogs.TimePickerCancelListener;
import au.com.dravovia.myomaps.dialogs.TimePickerOkListener;
import au.com.dravovia.myomaps.fragments.DeleteAllTrackDialogFragment;
import au.com.dravovia.myomaps.fragments.EulaDialogFragment;
import au.com.dravovia.myomaps.fragments.OnFragmentActionListener;
import au.com.dravovia.myomaps.fragments.WelcomeDialogFragment;
import au.com.dravovia.myomaps.io.file.SaveActivity;
import au.com.dravovia.myomaps.io.file.TrackWriterFactory.TrackFileFormat;
import au.com.dravovia.myomaps.models.MapControlPoint;
import au.com.dravovia.myomaps.models.ServerFile;
import au.com.dravovia.myomaps.models.ServerFileType;
import au.com.dravovia.myomaps.network.ActionTracker;
import au.com.dravovia.myomaps.network.DriveAppChecker;
import au.com.dravovia.myomaps.network.EulaPrefs;
import au.com.dravovia.myomaps.network.IntentFactory;
import au.com.dravovia.myomaps.network.PreferenceUtils;
import au.com.dravovia.myomaps.network.RemoteFiles;
import au.com.dravovia.myomaps.network.ResultCsv;
import au.com.dravovia.myomaps.network.SearchHelper;
import au.com.dravovia.myomaps.network.StringUtils;
import au.com.dravovia.myomaps.settings.SettingsActivity;
import au.com.dravovia.myomaps.util.EventSettings;

import com.google.android.gms.common.GooglePlayServicesUtil;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.EnumSet;
import java.util.Locale;

/**
 * Acts as the listener for its own dialogs and fragments: onDialogAction starts a race for id 555,
 * onFragmentAction opens the details of the last matched track, and onDateSelected clears old
 * cached events.
 */
public class HomeActivity extends FragmentActivity implements OnDialogActionListener, OnFragmentActionListener {

    /**
     * Singleton from LocationService.getInstance, set in onCreate before onStart can call connect
     * on it.
     */
    private LocationService locationService;

    /**
     * Static, so every instance and other classes share one value. This class only reads it, as
     * the USER_PUNCH_MODE_EXTRA of race intents.
     */
    public static boolean userPunchMode = false;

    /**
     * Whether the user has switched location updates on from the menu. It decides whether onResume
     * registers the callback again, and it is restored from "start_gps_key" in onCreate.
     */
    private boolean gpsRunning = false;

    /**
     * Event time limit, taken from the "event_duration" extra (-1 when absent) or from
     * EventSettings.scoreLimit in loadServerFile. It is passed on to RaceTrackActivity.
     */
    private int eventDuration;

    /**
     * Score type of the event, from the "event_score" extra or EventSettings.scoreType, and
     * forwarded to the race screen.
     */
    private String eventScore;

    /**
     * One of the codes PXUS, PXAS, PXAC or PXUC, or anything else. updateScatterSpinner maps it to
     * a fixed spinner position.
     */
    private String punchMode;

    /**
     * Controls of the chosen course or event. It is null until a course (222), event (555) or
     * local event (666) result arrives, and hasControls guards against that.
     */
    public ArrayList<MapControlPoint> controls;

    /**
     * Id of the stored track that matches the last picked results CSV. The 333 branch resets it to
     * 0 and sets it to -1 when no track matches.
     */
    private long trackId;
    /**
     * Static copies filled in onCreate, so other classes can read the version label and package
     * name without this activity.
     */
    public static String versionName = "";
    public static String packageName;

    /**
     * Limit on unvisited controls sent with every race intent. It stays Integer.MAX_VALUE unless
     * something outside this file assigns it.
     */
    public int maxUnvisitedControls = Integer.MAX_VALUE;

    /**
     * Package-private so the listener classes can read it. It is sent under the "trackId" key when
     * a race starts, and isEventOrUserMissing treats an empty value as no event.
     */
    String eventName;
    /**
     * CSV and GPX paths chosen in the 333 branch. They are kept until the 666 result, which hands
     * them to RaceStatisticsActivity.
     */
    private String csvPath;
    private String gpxPath;

    /**
     * One instance for the whole activity, so the object passed to unregister is the same one that
     * was registered.
     */
    private final LocationCallback locationCallback =
        new HomeNoOpListener(this);

    // True when no event is selected or no user id is set.
    static boolean isEventOrUserMissing(HomeActivity activity) {
        // The surname preference stands in as the user id, and its empty default counts as unset.
        String userId = PreferenceUtils.getString(activity, R.string.user_surname_key, "");
        return StringUtils.isEmpty(activity.eventName) || StringUtils.isEmpty(userId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        daysUntilExpiry();

        // The device id saved here is later spliced into the GPX file name derived in the results
        // branch.
        TelephonyManager tm = (TelephonyManager) getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
        if(tm != null){
            MyOMapsApplication.deviceId = tm.getDeviceId();
        }

        // When no server location has been stored yet, the default is saved. updatePanelVisibility
        // then shows the event panel instead of the map and course panels.
        String serverLoc = MyOMapsApplication.getServerLocation();
        if (serverLoc == null) {
            MyOMapsApplication.saveServerLocation("http://ao.mapserver.example/");
        }

        setContentView(R.layout.home);

        // Package info supplies the version name for the version label.
        PackageInfo pInfo = null;
        try {
            pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        versionName = pInfo.versionName;
        TextView versionText = (TextView) findViewById(R.id.version);

        packageName = "au.com.dravovia.myomaps";
        if ("au.com.dravovia.myomaps".equals("au.com.dravovia.maprun")) {
            versionText.setText("maprun " + getString(R.string.home_version, versionName));
        } else {
            versionText.setText(getString(R.string.home_version, versionName));
        }

        // Only the full version shows how many whole days remain until expiry. Otherwise the label
        // is removed from the layout.
        if (MyOMapsApplication.isFullVersion) {
            int days = daysUntilExpiry();
            TextView expiresText = (TextView) findViewById(R.id.expires_in);
            expiresText.setText(getString(R.string.home_expires, days));
        } else {
            TextView expiresText = (TextView) findViewById(R.id.expires_in);
            expiresText.setVisibility(View.GONE);
        }

        TextView userText = (TextView) findViewById(R.id.selected_user);
        // Both name parts default to empty, so with no user set the label shows a single space.
        String firstName = PreferenceUtils.getString(MyOMapsApplication.getInstance(), R.string.user_firstname_key, "");
        String lastName = PreferenceUtils.getString(MyOMapsApplication.getInstance(), R.string.user_surname_key, "");

        userText.setText(firstName + " " + lastName);

        // The scatter options come from race_scatter_values. Position 3 is the default and the
        // spinner stays editable until updateScatterSpinner locks it for a known punch mode.
        Spinner spinner = (Spinner) findViewById(R.id.scatter_spinner);
        String[] randOption = getResources().getStringArray(R.array.race_scatter_values);
        ArrayAdapter adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, android.R.id.text1, randOption);

        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        spinner.setAdapter(adapter);
        spinner.setSelection(3);
        spinner.setEnabled(true);
        spinner.setClickable(true);
        spinner.setOnItemSelectedListener(new HomeItemSelectedListener(this));

        // Sets the starting panel layout from the stored server location; onResume repeats this in
        // case settings changed it.
        updatePanelVisibility();

        // Each panel and button gets its own listener object holding this activity. The listeners
        // reach back into it for fields such as eventName and controls.
        LinearLayout userPanel = (LinearLayout) findViewById(R.id.home_user_panel);
        userPanel.setOnClickListener(new HomeSettingsListener(this));

        LinearLayout mapPanel = (LinearLayout) findViewById(R.id.home_map_panel);
        mapPanel.setOnClickListener(new HomeImportKmzListener(this));

        LinearLayout coursePanel = (LinearLayout) findViewById(R.id.home_course_panel);
        coursePanel.setOnClickListener(new HomeImportIofListener(this));

        LinearLayout eventPanel = (LinearLayout) findViewById(R.id.home_event_panel);
        eventPanel.setOnClickListener(new HomeImportEventListener(this));

        Button reloadEventsButton = (Button) findViewById(R.id.reload_events);
        reloadEventsButton.setOnClickListener(new HomeLocalEventListener(this));

        Button startEvent = (Button) findViewById(R.id.start_event);
        startEvent.setOnClickListener(new HomeStartEventListener(this));


        Button myTracks = (Button) findViewById(R.id.my_tracks);
        myTracks.setOnClickListener(new HomeMyTracksListener(this));

        Button myTimes = (Button) findViewById(R.id.my_times);
        myTimes.setOnClickListener(new HomeImportCsvListener(this));

        Button allTimes = (Button) findViewById(R.id.all_times);
        allTimes.setOnClickListener(new HomeWebsiteListener(this));

        // The callback is not registered here. onResume does that when gpsRunning is true.
        locationService = LocationService.getInstance(this);

        // Only the flag is restored; onResume registers the location callback again.
        if (savedInstanceState != null) {
            gpsRunning = savedInstanceState.getBoolean("start_gps_key");
        }

        showStartupDialogs();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The connection follows the visible lifetime. The callback is dropped earlier, in
        // onPause, so no updates arrive while the activity is paused, and taken up in onResume.
        locationService.connect();
    }

    @Override
    protected void onResume() {
        super.onResume();
        updatePanelVisibility();
        if (gpsRunning) {
            locationService.register(locationCallback, EnumSet.of(ServiceFeature.LOCATION));
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        locationService.disconnect();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // gpsRunning is left unchanged here, so onResume registers the callback again.
        locationService.unregister(locationCallback);
    }

    /**
     * Parses the expiry timestamp and returns the whole days between now and then. Java integer
     * division truncates toward zero: 36 hours left gives 1, 12 hours past expiry gives 0, and 36
     * hours past gives -1.
     */
    private static int daysUntilExpiry() {
        Date endDate = null;
        Date currentDate = Calendar.getInstance().getTime();
        // The expiry date is stored reversed.
        String expiryDateText = "6102-01-41 00:21";
        // Reversing the text gives the "HH:mm dd-MM-yyyy" order that the parser below expects.
        expiryDateText = new StringBuilder(expiryDateText).reverse().toString();

        try {
            endDate = new SimpleDateFormat("HH:mm dd-MM-yyyy", Locale.ENGLISH).parse(expiryDateText);
        } catch (Exception e) {
            e.printStackTrace();
        }


        // Get msec from each, and subtract.
        long diff = endDate.getTime() - currentDate.getTime();
        // 1000 * 60 * 60 * 24 is 86,400,000 ms per day, which fits in an int. The division happens
        // on the long difference before the cast.
        return (int)(diff / (1000 * 60 * 60 * 24));
    }

    /**
     * The two fixed server locations mean event-server mode: only the event panel shows. Any other
     * value, null included, shows the map and course panels and hides the event panel.
     */
    private void updatePanelVisibility() {
        View mapPanel = findViewById(R.id.home_map_panel);
        View coursePanel =findViewById(R.id.home_course_panel);
        View eventPanel = findViewById(R.id.home_event_panel);
        String serverLocation = MyOMapsApplication.getServerLocation();

        if (!"http://ao.mapserver.example/".equals(serverLocation)
        && !"http://a.mapserver.example/ao/".equals(serverLocation)) {
            mapPanel.setVisibility(View.VISIBLE);
            coursePanel.setVisibility(View.VISIBLE);
            eventPanel.setVisibility(View.GONE);
        } else {
            mapPanel.setVisibility(View.GONE);
            coursePanel.setVisibility(View.GONE);
            eventPanel.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows an error toast and returns false when no controls were loaded or the list is empty.
     * The night-navigation menu item uses this as its guard.
     */
    final boolean hasControls() {
        if (controls == null || controls.size() == 0) {
            Toast.makeText(this, getString(R.string.start_night_nav_mode_error_message), Toast.LENGTH_LONG).show();
            return false;
        }
        return true;
    }

    /**
     * Marks the race as running before launching RaceTrackActivity. The event name travels under
     * the "trackId" key alongside the controls, duration, score, unvisited-control limit and
     * punch-mode flag.
     */
    final void startRaceTrack() {
        MyOMapsApplication.isRaceRunning = true;
        Intent raceTrackIntent = new Intent(this, RaceTrackActivity.class);
        raceTrackIntent.putExtra("trackId", eventName);
        raceTrackIntent.putParcelableArrayListExtra("controls", controls);
        raceTrackIntent.putExtra("event_duration", eventDuration);
        raceTrackIntent.putExtra("event_score", eventScore);
        raceTrackIntent.putExtra("MAX_UNVISITED_CONTROLS_EXTRA", maxUnvisitedControls);
        raceTrackIntent.putExtra("USER_PUNCH_MODE_EXTRA", userPunchMode);
        startActivity(raceTrackIntent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results other than RESULT_OK are ignored, and super.onActivityResult is only reached for
        // them.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {

                // A course from ImportIOFXMLActivity replaces the controls and event settings. The
                // spinner is then locked or unlocked to suit the new punch mode.
                case 222 : // course selected
                    TextView courseText = (TextView) findViewById(R.id.selected_course);
                    String courseName = data.getStringExtra("SELECTED_COURSE_NAME");

                    controls = data.getParcelableArrayListExtra("SELECTED_CONTROLS");

                    eventScore = data.getStringExtra("event_score");
                    punchMode = data.getStringExtra("event_punch_mode");
                    eventDuration = data.getIntExtra("event_duration", -1);

                    courseText.setText(courseName);

                    updateScatterSpinner();

                    break;
                // A KMZ map pick only updates the label; it changes no fields.
                case 111 : // map selected
                    TextView mapText = (TextView) findViewById(R.id.selected_map);
                    String mapName = data.getStringExtra("SELECTED_NAME_RESULT");

                    mapText.setText(mapName);
                    break;
                // Settings may have changed the name, so both parts are read again from
                // preferences.
                case 444 : // user details changed
                    TextView userText = (TextView) findViewById(R.id.selected_user);
                    String firstName = PreferenceUtils.getString(MyOMapsApplication.getInstance(), R.string.user_firstname_key, "");
                    String lastName = PreferenceUtils.getString(MyOMapsApplication.getInstance(), R.string.user_surname_key, "");
                    userText.setText(firstName + " " + lastName);
                    break;
                // An imported event works like a course pick but also sets eventName, which
                // isEventOrUserMissing and the race intent rely on.
                case 555 : // event imported
                    TextView eventText = (TextView) findViewById(R.id.selected_event);
                    controls = data.getParcelableArrayListExtra("SELECTED_COURSE_CONTROLS_NAME_INTENT_EXTRA");
                    eventName = data.getStringExtra("SELECTED_EVENT_NAME_INTENT_EXTRA");

                    eventScore = data.getStringExtra("event_score");
                    punchMode = data.getStringExtra("event_punch_mode");
                    eventDuration = data.getIntExtra("event_duration", -1);

                    eventText.setText(eventName);

                    updateScatterSpinner();

                    break;
                // All three fields are cleared first, so a failed pick cannot hand stale paths or
                // an old track id to the 666 step. An empty path or the value "Up" ends the branch
                // with them cleared.
                case 333 : // results csv selected
                    csvPath = null;
                    gpxPath = null;
                    trackId = 0;

                    csvPath = data.getStringExtra("SELECTED_FILE_PATH_RESULT");
                    if (StringUtils.isEmpty(csvPath) || "Up".equals(csvPath)) {
                        break;
                    }

                    // Paths without ".csv" anywhere in them are rejected with a "files not found"
                    // toast naming the csv extension.
                    if (!csvPath.contains(".csv")) {
                        String extOnly = "csv";
                        Toast.makeText(this, getString(R.string.files_not_found, extOnly), Toast.LENGTH_LONG).show();
                        break;
                    }

                    // Takes the part after the last "/". A path without a slash gives -1 + 1 = 0,
                    // so the whole path is used.
                    int startIdx = csvPath.lastIndexOf("/") + 1;
                    String fileName = csvPath.substring(startIdx, csvPath.length());

                    // For example, "results_x_Ann_Title_E1_C2_20200101_1200.csv" splits into 8
                    // parts. Part 2 is the person "Ann", part 5 the course "C2", the second-last
                    // part the date "20200101" and the last part "1200.csv". Fewer than 6 parts
                    // cannot supply indices 2 to 5.
                    String[] fileNameSplited = fileName.split("_");
                    if (fileNameSplited.length < 6) {
                        Toast.makeText(this, "Can't load Results", Toast.LENGTH_LONG).show();
                        break;
                    }

                    String personName = fileNameSplited[2];
                    String courseId = fileNameSplited[5];
                    String eventDateTimeAsStringValue = fileNameSplited[fileNameSplited.length - 2];
                    String location = fileNameSplited[fileNameSplited.length - 1];

                    // The GPX path is built from the CSV path in four steps. It drops "results_",
                    // inserts deviceId after the person name, removes the course id before
                    // the date, and swaps the extension. With the example above and
                    // deviceId "D", "results_x_Ann_Title_E1_C2_20200101_1200.csv" becomes
                    // "x_Ann_D_Title_E1_20200101_1200.gpx".
                    gpxPath = csvPath;
                    gpxPath = gpxPath.replace("results_", "");
                    gpxPath = gpxPath.replace(personName + "_", personName + "_" + MyOMapsApplication.deviceId + "_");
                    // replaceFirst reads its first argument as a regular expression, so a "." in
                    // these parts matches any character, not only a dot.
                    gpxPath = gpxPath.replaceFirst(courseId + "_" + eventDateTimeAsStringValue + "_" + location, eventDateTimeAsStringValue + "_" + location);
                    gpxPath = gpxPath.replace(".csv", ".gpx");

                    ResultCsv.readResultsFile(csvPath);

                    // Looks up a stored track by the name code_title and the date_time key. The
                    // example gives "E1_Title" and "20200101_1200", with ".csv" removed from the
                    // time. A miss gives trackId -1.
                    TrackDataSource source = TrackRepository.getInstance(this);
                    TrackFinder finder = new TrackFinder(source);
                    String eventTitle = fileNameSplited[3];
                    String eventCode = fileNameSplited[4];
                    String eventDateTime = fileNameSplited[fileNameSplited.length-2];
                    String eventTime = fileNameSplited[fileNameSplited.length-1].replace(".csv", "");
                    Track check = finder.find(new TrackQuery(eventCode+"_"+eventTitle , null,  0, 0), eventDateTime+"_"+eventTime);
                    trackId   = check != null ? check.id : -1;
                    String[] eventFileNameSplit = fileNameSplited;

                    // loadServerFile needs the local event folder. It returns null when that
                    // folder cannot be found.
                    ServerFile eventFile = loadServerFile(eventFileNameSplit);
                    if (eventFile == null) {
                        Toast toast = Toast.makeText(this, "Can't load Results", Toast.LENGTH_LONG);
                        // With TOP gravity the y offset counts from the top, so display height
                        // minus the margin dimension places the toast that margin above the bottom
                        // edge.
                        toast.setGravity(Gravity.TOP|Gravity.CENTER_HORIZONTAL, 0, MyOMapsApplication.getDisplayHeight(this) - (int) getResources().getDimension(R.dimen.import_event_activity_toast_margin_bottom));
                        toast.show();
                    } else {
                        // Opens the found event in local mode. Its result returns as request 666,
                        // which continues to the statistics screen.
                        Intent eventIntent = new Intent(this, ImportEventActivity.class);
                        eventIntent.putExtra("LOCAL_MODE_BUNDLE_KEY", true);
                        eventIntent.putExtra("SELECTED_EVENT_INTENT_EXTRA", eventFile);

                        startActivityForResult(eventIntent, 666);
                    }

                    // This runs whether or not the event loaded. For a matched track it caches the
                    // track summary's value in the application.
                    if (trackId != -1) {
                        TrackDataSource trackDataSource = TrackRepository.getInstance(this);
                        Track track = trackDataSource.getTrack(trackId);
                        MyOMapsApplication.cachedDoubleOne = track.summary.value;
                    }

                    break;
                // Second step of the results flow: it takes the local event's controls and name,
                // then opens statistics with the trackId, csvPath and gpxPath kept from case 333.
                case 666 : // local event loaded for results
                    eventText = (TextView) findViewById(R.id.selected_event);
                    controls = data.getParcelableArrayListExtra("SELECTED_COURSE_CONTROLS_NAME_INTENT_EXTRA");
                    eventName = data.getStringExtra("SELECTED_EVENT_NAME_INTENT_EXTRA");

                    eventText.setText(eventName);

                    Intent eventIntent = new Intent(this, RaceStatisticsActivity.class);
                    eventIntent.putExtra("trackId", trackId);
                    eventIntent.putExtra("csv_path", csvPath);
                    eventIntent.putExtra("gpx_path", gpxPath);

                    startActivity(eventIntent);

                    break;
                // After the user details were entered, the name label is refreshed and a race
                // starts with the same extras startRaceTrack sends.
                case 777 : // user entered before starting the race
                    TextView myOMapsUserText = (TextView) findViewById(R.id.selected_user);

                    String myOMapsfirstName = PreferenceUtils.getString(MyOMapsApplication.getInstance(), R.string.user_firstname_key, "");
                    String myOMapsLastName = PreferenceUtils.getString(MyOMapsApplication.getInstance(), R.string.user_surname_key, "");

                    myOMapsUserText.setText(myOMapsfirstName + " " + myOMapsLastName);

                    MyOMapsApplication.isRaceRunning = true;
                    Intent myOMapsraceTrackIntent = new Intent(this, RaceTrackActivity.class);
                    myOMapsraceTrackIntent.putExtra("trackId", eventName);
                    myOMapsraceTrackIntent.putParcelableArrayListExtra("controls", controls);
                    myOMapsraceTrackIntent.putExtra("event_duration", eventDuration);
                    myOMapsraceTrackIntent.putExtra("event_score", eventScore);
                    myOMapsraceTrackIntent.putExtra("MAX_UNVISITED_CONTROLS_EXTRA", maxUnvisitedControls);
                    myOMapsraceTrackIntent.putExtra("USER_PUNCH_MODE_EXTRA", userPunchMode);
                    startActivity(myOMapsraceTrackIntent);
                    break;

            }

            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public final void onDialogAction(int id) {
        switch (id) {
            case 555 :
                startRaceTrack();
                break;
        }
    }

    @Override
    public final void onFragmentAction() {
        startActivity(IntentFactory.newLaunchIntent(this, TrackDetailActivity.class)
                .putExtra("track_id", trackId)
                .putExtra("HIDE_controls", true));
    }

    /**
     * PXAS selects position 0, PXUS 1, PXAC 2 and PXUC 3, and each of these locks the spinner.
     * Null or any other code selects 3 and leaves it editable.
     */
    private void updateScatterSpinner() {
        Spinner spinner = (Spinner) findViewById(R.id.scatter_spinner);

        if (eventDuration > 0 && !TextUtils.isEmpty(eventScore)) {
            // Timed scored events need no extra spinner setup.
        }

        if ("PXUS".equals(punchMode)) {
            spinner.setSelection(1);
            spinner.setEnabled(false);
            spinner.setClickable(false);
        } else if ("PXAS".equals(punchMode)) {
            spinner.setSelection(0);
            spinner.setEnabled(false);
            spinner.setClickable(false);
        } else if ("PXAC".equals(punchMode)) {
            spinner.setSelection(2);
            spinner.setEnabled(false);
            spinner.setClickable(false);
        } else if ("PXUC".equals(punchMode)) {
            spinner.setSelection(3);
            spinner.setEnabled(false);
            spinner.setClickable(false);
        } else {
            spinner.setSelection(3);
            spinner.setEnabled(true);
            spinner.setClickable(true);
        }
    }

    /**
     * Finds the local event folder for a split results file name. It returns null when no folder
     * is found or the folder does not exist. As a side effect it loads the event settings from the
     * code and updates the spinner. A found folder always yields a ServerFile, but its fields are
     * filled only when it holds a kmz, kml or xml file.
     */
    private ServerFile loadServerFile(String[] eventFileNameSplit) {
        File localEventFolder = null;
        File eventDirectory = MyOMapsApplication.eventsDir;
        String eventCode;
        String fileName = "";
        ServerFile result = null;
        ServerFile serverFile = new ServerFile();
        // With exactly seven parts, part 4 names the event folder directly under eventsDir and
        // part 3 is the event code. With any other count, part 4 is the code, and the first
        // subdirectory whose name contains it is used, its "_" read as the "-" that the results
        // file name has in their place.
        if (eventFileNameSplit == null || eventFileNameSplit.length != 7) {
            // In the 8-part example, part 4 "E1" is the code. A folder such as "E1_x" matches
            // because its name becomes "E1-x" before the contains check.
            eventCode = eventFileNameSplit[4];
            for (File localFileEventFolder : eventDirectory.listFiles()) {
                if (localFileEventFolder.isDirectory() && localFileEventFolder.getName().replace("_", "-").contains(eventCode)) {
                    localEventFolder = localFileEventFolder;
                    break;
                }
            }
        } else {
            eventCode = eventFileNameSplit[3];
            fileName = eventFileNameSplit[4];
            // With 7 parts, part 4 is used as the folder name directly under eventsDir, without
            // checking that it exists yet; the exists check below does that.
            String savePath = eventDirectory.getAbsolutePath() + "/" + fileName;
            localEventFolder = new File(savePath);
        }

        String name = "";
        String kmzFilePath = "";
        String kmlFilePath = "";
        String xmlFilePath = "";
        if (localEventFolder != null && localEventFolder.exists()) {
            name = localEventFolder.getName();
            String sourceLink = localEventFolder.getAbsolutePath();
            String displayLink = sourceLink;
            // Makes the display path relative to eventsDir. For example, eventsDir plus "/Foo"
            // becomes "/Foo".
            displayLink = displayLink.replace(eventDirectory.getAbsolutePath(), "");

            // Copies the limit, score type and range code parsed from the event code into the
            // fields used by startRaceTrack and updateScatterSpinner.
            EventSettings eventSettings = EventSettings.getInstance();
            eventSettings.parseScore(eventCode);
            eventDuration = eventSettings.scoreLimit;
            eventScore = eventSettings.scoreType;
            punchMode = eventSettings.rangeCode;

            updateScatterSpinner();

            // Each check is a substring test on the name, and a later matching file overwrites an
            // earlier one. The order of listFiles entries is not specified, so with several
            // matches the one kept can vary.
            for (File localFile : localEventFolder.listFiles()) {
                String localFileName = localFile.getName();
                String itemPath = localFile.getAbsolutePath();
                if (!TextUtils.isEmpty(localFileName) && localFileName.contains("kmz")) {
                    kmzFilePath = itemPath;
                }
                if (!TextUtils.isEmpty(localFileName) && localFileName.contains("kml")) {
                    kmlFilePath = itemPath;
                }
                if (!TextUtils.isEmpty(localFileName) && localFileName.contains("xml")) {
                    xmlFilePath = itemPath;
                }
            }

            // With none of the three files present, the returned ServerFile keeps its default
            // field values.
            if (!TextUtils.isEmpty(kmzFilePath) ||
                    !TextUtils.isEmpty(kmlFilePath) ||
                    !TextUtils.isEmpty(xmlFilePath)) {
                serverFile.type = ServerFileType.Event;
                serverFile.isDirectory = true;
                serverFile.kmzFilePath = kmzFilePath;
                serverFile.kmlFilePath = kmlFilePath;
                serverFile.xmlFilePath = xmlFilePath;
                serverFile.name = name;
                serverFile.displayName = name;
                serverFile.displayPath = displayLink;
                serverFile.downloadLink = sourceLink;
            }
            result = serverFile;
        }
        return result;
    }

    /**
     * The four save items get titles from file_types entries 0 to 3, in the same GPX, KML, CSV and
     * TCX order the selection handler uses.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        // Inflate the menu
        inflater.inflate(R.menu.track_list, menu);

        final String[] fileTypes = getResources().getStringArray(R.array.file_types);

        MenuItem gpxSave = menu.findItem(R.id.track_list_save_all_gpx);
        gpxSave.setTitle(getString(R.string.menu_save_format, fileTypes[0]));
        MenuItem kmlSave = menu.findItem(R.id.track_list_save_all_kml);
        kmlSave.setTitle(getString(R.string.menu_save_format, fileTypes[1]));
        MenuItem csvSave = menu.findItem(R.id.track_list_save_all_csv);
        csvSave.setTitle(getString(R.string.menu_save_format, fileTypes[2]));
        MenuItem tcxSave = menu.findItem(R.id.track_list_save_all_tcx);
        tcxSave.setTitle(getString(R.string.menu_save_format, fileTypes[3]));

        MenuItem item = menu.findItem(R.id.track_list_search);
        SearchHelper.getInstance().setupMenuItem(this, item);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        switch (item.getItemId()) {
            case R.id.track_list_search:
                return SearchHelper.getInstance().startSearch(this);
            // When GPS is off, this opens location settings and leaves gpsRunning unchanged. It
            // uses Google's settings screen if DriveAppChecker reports the app installed, and the
            // system screen otherwise. When GPS is on, it flips gpsRunning and registers or
            // unregisters right away; onPause and onResume keep that state afterwards.
            case R.id.track_list_start_gps:
                if (!locationService.isGpsAvailable()) {

                    Intent intent;

                    if (DriveAppChecker.isDriveAppInstalled(this)) {
                        intent = new Intent("com.google.android.gsf.GOOGLE_LOCATION_SETTINGS");
                    } else {
                        intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    }

                    // The flag starts the settings screen as a new task.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    break;
                } else {
                    gpsRunning = !gpsRunning;
                    Toast toast = Toast.makeText(this, gpsRunning ? R.string.gps_starting : R.string.gps_stopping,
                            Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                    if (gpsRunning) {
                        locationService.register(locationCallback, EnumSet.of(ServiceFeature.LOCATION));
                    } else {
                        locationService.unregister(locationCallback);
                    }
                }
                break;
            case R.id.track_list_import:
                ActionTracker.trackPageView(this, "/action/import");
                startActivity(IntentFactory.newLaunchIntent(this, ImportActivity.class)
                        .putExtra("import_all", true));
                break;
            case R.id.track_list_save_all_gpx:
                saveAllTracks(TrackFileFormat.GPX);
                break;
            case R.id.track_list_save_all_kml:
                saveAllTracks(TrackFileFormat.KML);
                break;
            case R.id.track_list_save_all_csv:
                saveAllTracks(TrackFileFormat.CSV);
                break;
            case R.id.track_list_save_all_tcx:
                saveAllTracks(TrackFileFormat.TCX);
                break;
            case R.id.track_list_delete_all:
                new DeleteAllTrackDialogFragment().show(getSupportFragmentManager(),
                        "deleteAllTrackDialog");
                break;
            case R.id.track_list_aggregated_statistics:
                startActivity(IntentFactory.newLaunchIntent(this, AggregatedStatsActivity.class));
                break;
            case R.id.track_list_settings:
                startActivity(IntentFactory.newLaunchIntent(this, SettingsActivity.class));
                break;
            case R.id.track_list_help:
                startActivity(IntentFactory.newLaunchIntent(this, HelpActivity.class));
                break;
            case R.id.Import_O_Map:
                startActivity(IntentFactory.newLaunchIntent(this, FNEImportOMap.class));
                break;
            // Request codes 111 and 222 are the ones onActivityResult handles for a map pick and a
            // course pick.
            case R.id.import_kmz_map:
                startActivityForResult(new Intent(this, ImportKMZMapActivity.class), 111);
                break;
            case R.id.load_course_iof_xml:
                startActivityForResult(new Intent(this, ImportIOFXMLActivity.class), 222);
                break;
            // Night navigation sends only the controls, with no event name, duration or score.
            case R.id.track_list_night_nav: {
                if (hasControls()) {
                    Intent intent = IntentFactory.newLaunchIntent(this, RaceTrackActivity.class);
                    intent.putParcelableArrayListExtra("controls", controls);
                    startActivity(intent);
                }
                break;
            }
            case R.id.track_list_create_kmz:
                startActivity(IntentFactory.newLaunchIntent(this, CreateKMZLandingActivity.class));
                break;
            // Removing cached events first asks for a cut-off date. The choice comes back through
            // onDateSelected.
            case R.id.remove_cached_events:
                showDatePickerDialog();
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

    /**
     * Builds the date and time picker with the current moment preselected and this activity as its
     * action listener.
     */
    private void showDatePickerDialog() {
        final Date initialDate = Calendar
                .getInstance().getTime();
        final OnDialogActionListener actionListener = this;
        DateTimePickerDialog dialog = new DateTimePickerDialog(this);
        dialog.actionListener = actionListener;
        dialog.selectedDate = initialDate;
        dialog.showTime = true;
        // Android requires window features to be requested before content is set, so this call
        // must come before setContentView.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_time_picker);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        DisplayMetrics metrics = new DisplayMetrics();
        Activity activity = (Activity) dialog.context;
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // Sets the dialog width in the window attributes to the full display width in pixels
        // before it is shown.
        params.width = metrics.widthPixels;

        dialog.show();
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);

        DatePicker datePicker = (DatePicker) dialog.findViewById(R.id.date_picker);
        TimePicker timePicker = (TimePicker) dialog.findViewById(R.id.time_picker);

        if (!dialog.showTime) {
            timePicker.setVisibility(View.GONE);
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(dialog.selectedDate);
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);

        // HOUR_OF_DAY gives 0 to 23, which matches the 24-hour value setCurrentHour expects.
        timePicker.setCurrentHour(hour);
        timePicker.setCurrentMinute(minute);
        // Calendar.MONTH is zero-based, as DatePicker.init also expects, so the month is passed
        // without adjustment.
        datePicker.init(year, month, day, dialog.dateChangeListener);

        TextView dateTimeView = (TextView) dialog.findViewById(R.id.dateText);
        // The header shows the full month name, the day and a four-digit year, formatted in the
        // device's default locale.
        SimpleDateFormat dateFormat = new SimpleDateFormat("MMMM d, yyyy");
        dateTimeView.setText(dateFormat.format(calendar.getTime()));

        // Both button listeners hold the dialog, which carries this activity as its action
        // listener.
        dialog.findViewById(R.id.btn_ok).setOnClickListener(new TimePickerOkListener(dialog));
        dialog.findViewById(R.id.btn_cancel).setOnClickListener(new TimePickerCancelListener(dialog));

    }
    /**
     * Records the page view, then lets SaveActivity export every track in the chosen format. The
     * format is passed as a Parcelable extra under "track_file_format".
     */
    private void saveAllTracks(final TrackFileFormat fileFormat) {
        ActionTracker.trackPageView(this, "/action/save_all");
        startActivity(IntentFactory.newLaunchIntent(this, SaveActivity.class)
                .putExtra("track_file_format", (Parcelable) fileFormat));
    }

    /**
     * Shows at most one startup dialog, in priority order. The EULA comes first until it is
     * accepted. The welcome dialog follows while "showWelcome" is true, its default. The Google
     * Play services check runs only after both. The tag lookups stop a second copy appearing when
     * the fragment manager has already restored one.
     */
    public final void showStartupDialogs() {
        if (!EulaPrefs.getEulaFlag(this, "eula.google_mobile_tos_accepted", false)) {
            FragmentManager fm = this.getSupportFragmentManager();
            if (fm.findFragmentByTag("eulaDialog") == null) {
                EulaDialogFragment newEulaDialog = EulaDialogFragment.newInstance(false);
                newEulaDialog.show(fm, "eulaDialog");
            }
        } else {
            if (EulaPrefs.getEulaFlag(this, "showWelcome", true)) {
                FragmentManager fm = this.getSupportFragmentManager();
                if (fm.findFragmentByTag("welcomeDialog") == null) {
                    WelcomeDialogFragment newWelcomeDialogFragment = new WelcomeDialogFragment();
                    newWelcomeDialogFragment.show(fm, "welcomeDialog");
                }
            } else {
                int errorCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
                // A result of 0 is ConnectionResult.SUCCESS. Any other code gets the library's
                // resolution dialog, when one exists.
                if (errorCode != 0) {
                    Dialog dialog = GooglePlayServicesUtil.getErrorDialog(errorCode, this,
                            new HomeCancelListener(this));
                    if (dialog != null) {
                        // Offers the user a way to resolve the Google Play services problem
                        dialog.show();
                    }
                }
            }
        }
    }
    @Override
    public final void onDateSelected(Date date) {
        if(date != null) {
            File dir = MyOMapsApplication.eventsDir;
            for (File item : dir.listFiles()) {
                long lastModifiedMillis = item.lastModified();
                Date lastModifiedDate = new Date(lastModifiedMillis);
                if(lastModifiedDate.before(date)){
                    RemoteFiles.deleteRecursively(item);
                }
            }
        }
    }
}
