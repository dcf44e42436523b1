/*
 * Lists the recorded tracks from a loader cursor with recording controls, and holds in static
 * fields the map state that the map screens share. Starting a recording takes two steps:
 * onRecordStarting sets startRequested and binds the service, then the connection callback sets
 * serviceBound and calls onRecordStarted, which runs TrackListRecordRunnable once both flags hold.
 * The preference listener is called once at creation. onResume rebinds when a recording is known
 * and redraws the controls and rows.
 */
package au.com.dravovia.myomaps;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.WindowManager;
import android.widget.ListView;

import au.com.dravovia.myomaps.content.TrackRepository;
import au.com.dravovia.myomaps.fragments.PinCodeFragment;
import au.com.dravovia.myomaps.models.MapControlPoint;
import au.com.dravovia.myomaps.network.IntentFactory;
import au.com.dravovia.myomaps.network.PreferenceUtils;
import au.com.dravovia.myomaps.network.SearchHelper;
import au.com.dravovia.myomaps.services.TrackServiceConnection;
import au.com.dravovia.myomaps.util.DateChecker;

import com.google.android.gms.maps.model.GroundOverlayOptions;

import java.util.ArrayList;

/**
 * The list of recorded tracks with the recording controls, and the map state that the map screens
 * share.
 */
public class TrackListActivity extends FragmentActivity {

    static final String TAG = "TrackListActivity";
    static final String[] PROJECTION = {"_id", "icon", "name", "category", "totaltime", "totaldistance", "starttime", "description"};

    /**
     * These static lists belong to the class rather than to any one screen, so they outlive a
     * recreated activity for as long as the process lives.
     */
    public static ArrayList<MapControlPoint> selectedControls = new ArrayList<MapControlPoint>();
    public static ArrayList<MapControlPoint> courseControls = new ArrayList<MapControlPoint>();
    public static ArrayList<MapControlPoint> additionalControls = new ArrayList<MapControlPoint>();
    public static ArrayList<GroundOverlayOptions> groundOverlays = new ArrayList<GroundOverlayOptions>();
    /**
     * Null until some code assigns it.
     */
    public static ArrayList<GroundOverlayOptions> imageOverlays;
    public static boolean allControls;
    public static String selectedTrack = "";
    public static String mapFilePath;
    /** The O-map image placed on the map; the empty literal means none. */
    public static String overlayImagePath = "";
    public static double overlayLatitude;
    public static double overlayLongitude;
    public static float overlayAnchorU;
    public static float overlayAnchorV;
    public static float overlayBearing;
    public static float overlayWidth;
    public static float overlayHeight;
    public static float overlayTransparency;

    /**
     * -1 means nothing is recording; updateRecordingViews relies on this.
     */
    long recordingTrackId = -1L;
    boolean isPaused = true;
    boolean metricUnits = true;
    public long selectedTrackId = -1L;
    /**
     * Set by the connection callback before onRecordStarted runs.
     */
    boolean serviceBound;
    private boolean startRequested;
    TrackListCursorAdapter adapter;
    TrackControllerView controls;
    TrackServiceConnection recordingService;
    private TrackListPrefsListener prefsListener;

    /** Tracks whose name starts with an event code holding a "PZ" date stay locked until then. */
    static boolean requiresPin(String namePrefix) {
        // Only delegates to DateChecker.isCurrent.
        return DateChecker.isCurrent(namePrefix);
    }

    static void prepareNewRecording(TrackListActivity activity) {
        // Marks the recording as running before the views redraw.
        activity.isPaused = false;
        activity.updateRecordingViews();
    }

    /** Starts and binds the recording service. */
    static void onRecordStarting(TrackListActivity activity) {
        activity.startRequested = true;
        activity.recordingService.startAndBind();
    }

    /** Starts the recording now if the service is bound, else once it is. */
    static void onRecordStarted(TrackListActivity activity) {
        // Both must hold: a start that was asked for, and a bound service. Clearing the flag first
        // makes TrackListRecordRunnable run once per request.
        if (activity.serviceBound && activity.startRequested) {
            activity.startRequested = false;
            new TrackListRecordRunnable(activity).run();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.track_list);
        recordingService = new TrackServiceConnection(this, new Runnable() {
            @Override
            public void run() {
                // Set before onRecordStarted, so a start waiting for the binding runs inside this
                // callback.
                serviceBound = true;
                onRecordStarted(TrackListActivity.this);
                updateRecordingViews();
            }
        });
        controls = new TrackControllerView(this, recordingService, true,
                new TrackListToggleClickListener(this), new TrackListStopClickListener(this));
        adapter = new TrackListCursorAdapter(this, this);
        ListView list = (ListView) findViewById(R.id.track_list);
        list.setEmptyView(findViewById(R.id.track_list_empty));
        list.setAdapter(adapter);
        list.setOnItemClickListener(new TrackListItemClickListener(this));
        SearchHelper.getInstance().configureContextualMenu(this, list, new TrackListItemLongClickListener(this));
        prefsListener = new TrackListPrefsListener(this);
        getSharedPreferences(PreferenceUtils.SETTINGS_NAME, Context.MODE_PRIVATE).registerOnSharedPreferenceChangeListener(prefsListener);
        // Called once by hand, so the settings are applied before the list loads.
        prefsListener.onSharedPreferenceChanged(null, null);
        getSupportLoaderManager().initLoader(0, null, new TrackListLoaderCallbacks(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rebinds on each resume while a recording is known.
        if (recordingTrackId != -1L) {
            recordingService.startAndBind();
        }
        updateRecordingViews();
    }

    @Override
    protected void onDestroy() {
        getSharedPreferences(PreferenceUtils.SETTINGS_NAME, Context.MODE_PRIVATE).unregisterOnSharedPreferenceChangeListener(prefsListener);
        controls.stopUpdates();
        recordingService.unbind();
        super.onDestroy();
    }

    /** An item of the context menu chosen for a track: show it, edit it or delete it. A locked track asks for its PIN as a tap does. */
    boolean onTrackLongPressed(int itemId, long trackId) {
        // The prefix is the name up to the first "_": "ABC_walk" gives "ABC".
        String namePrefix = TrackRepository.getInstance(this).getTrack(trackId).name.split("_")[0];
        // Show and edit on a locked track store its id in selectedTrackId and ask for the PIN;
        // delete skips the check.
        if ((itemId == R.id.list_context_menu_show_on_map || itemId == R.id.list_context_menu_edit) && requiresPin(namePrefix)) {
            selectedTrackId = trackId;
            PinCodeFragment.newInstance(namePrefix, -1).show(getSupportFragmentManager().beginTransaction(), PinCodeFragment.class.getName());
        } else if (itemId == R.id.list_context_menu_show_on_map) {
            startActivity(IntentFactory.newLaunchIntent(this, TrackDetailActivity.class).putExtra("track_id", trackId));
        } else if (itemId == R.id.list_context_menu_edit) {
            startActivity(IntentFactory.newLaunchIntent(this, TrackEditActivity.class).putExtra("track_id", trackId));
        } else if (itemId == R.id.list_context_menu_delete) {
            TrackRepository.getInstance(this).deleteTrack(trackId);
        } else {
            // Returning false leaves the menu item to other handlers.
            return false;
        }
        return true;
    }

    /** Keeps the screen on while recording. */
    void setRecordingMode(boolean recording) {
        if (recording) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    void updateRecordingViews() {
        // The controls show recording whenever any track records, and the rows are redrawn so that
        // they reflect the current state.
        controls.setState(recordingTrackId != -1L, isPaused);
        adapter.notifyDataSetChanged();
    }
}
