/*
 * Walks the track screens end to end: the track list, the recording controls, renaming, details,
 * sensor state, aggregated statistics and the delete-all confirmation. The real recording
 * service's binder is registered for bind requests before the home screen starts, and GPS fixes
 * come from TrackRecordingTest.fix. Each step opens a screen by clicking, reads the intent the
 * previous activity started, and builds the next activity from it, draining the main looper where
 * work is posted. Recording state is checked through the preferences the service keeps, and stored
 * tracks through the repository.
 */
package au.com.dravovia.myomaps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import au.com.dravovia.myomaps.content.Track;
import au.com.dravovia.myomaps.content.TrackRepository;
import au.com.dravovia.myomaps.network.PreferenceUtils;
import au.com.dravovia.myomaps.services.TrackRecordingService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class TrackScreensTest {

    private HomeActivity home;
    private ShadowLocationManager gps;

    /** Binding the recording service gives the real service's binder; GPS is on. */
    static ShadowLocationManager bindRecordingService() {
        Context app = RuntimeEnvironment.getApplication();
        TrackRecordingService service = Robolectric.buildService(TrackRecordingService.class).create().get();
        // Any bindService call for the recording service's component receives this service's
        // binder, so the screens drive the same service instance the test created.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(app, TrackRecordingService.class), service.onBind(new Intent()));
        // Fine location and an enabled GPS provider let recording register for fixes, and the
        // returned shadow lets tests feed those fixes.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        ShadowLocationManager gps = shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));
        gps.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        return gps;
    }

    /**
     * Stores a track with preset distance and time but no points, so the screens show exactly
     * these statistics; the start time is fixed.
     */
    static long storeTrack(String name, double meters, long millis) {
        Track track = new Track();
        track.name = name;
        track.statistics.startTime = 1700000000000L;
        track.statistics.totalDistance = meters;
        track.statistics.totalTime = millis;
        return TrackRepository.getInstance(RuntimeEnvironment.getApplication()).insertTrack(track);
    }

    @Before
    public void start() {
        // The service is bound before the home screen starts, so any bind the screen makes while
        // starting already gets the registered binder.
        gps = bindRecordingService();
        home = AppTestSupport.startHome("local_file_system").get();
    }

    private void simulate(int step) {
        gps.simulateLocation(TrackRecordingTest.fix(step));
        ShadowLooper.idleMainLooper();
    }

    private static String text(Activity activity, View row, int id) {
        // Reads the text of one child view of a list row.
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void myTracksRecordPauseResumeStopRenameDetailsAndSensors() throws Exception {
        // 1500 m and 600000 ms should appear as "1.50 km" and "00:10:00".
        storeTrack("Morning run", 1500, 600000);
        home.findViewById(R.id.my_tracks).performClick();
        TrackListActivity list = Robolectric.buildActivity(TrackListActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        ListView tracks = (ListView) list.findViewById(R.id.track_list);
        // The list fills asynchronously, so this polls up to 100 times, 10 ms apart, until the
        // adapter has a row.
        for (int i = 0; i < 100 && tracks.getAdapter().getCount() == 0; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        // Builds row 0 straight from the adapter with no recycled view, without waiting for the
        // ListView to lay out.
        View row = tracks.getAdapter().getView(0, null, tracks);
        assertEquals("Morning run", text(list, row, R.id.list_item_name));
        assertEquals("00:10:00", text(list, row, R.id.list_item_total_time));
        assertEquals("1.50 km", text(list, row, R.id.list_item_total_distance));

        // With nothing recording, record starts a new track and opens its details screen; that
        // intent is kept for later.
        list.findViewById(R.id.track_controller_record).performClick();
        ShadowLooper.idleMainLooper();
        Intent details = shadowOf(list).getNextStartedActivity();
        long id = details.getLongExtra("track_id", -1L);
        assertEquals(id, list.recordingTrackId);
        simulate(0);
        simulate(1);
        // The second click pauses and sets the paused preference; the third resumes.
        list.findViewById(R.id.track_controller_record).performClick();
        assertTrue(PreferenceUtils.getBoolean(list, R.string.recording_track_paused_key, false));
        list.findViewById(R.id.track_controller_record).performClick();
        simulate(2);
        // Stop resets the recording id to -1. The track then holds four points: fixes 0 and 1, the
        // pause separator and fix 2.
        list.findViewById(R.id.track_controller_stop).performClick();
        assertEquals(-1L, PreferenceUtils.getLong(list, R.string.recording_track_id_key));
        assertEquals(4, TrackRepository.getInstance(list).getTrack(id).locations.size());

        // Stopping also starts the edit screen for the track.
        Intent edit = shadowOf(list).getNextStartedActivity();
        TrackEditActivity editor = Robolectric.buildActivity(TrackEditActivity.class, edit).setup().get();
        editor.nameView.setText("Evening run");
        // Saving writes the new name to the repository and returns RESULT_OK.
        editor.findViewById(R.id.track_edit_save).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
        assertEquals("Evening run", TrackRepository.getInstance(list).getTrack(id).name);

        // The details screen, built from the intent kept earlier, reads the renamed track.
        TrackDetailActivity detail = Robolectric.buildActivity(TrackDetailActivity.class, details).setup().get();
        assertEquals("Evening run", ((TextView) detail.findViewById(R.id.track_detail_name)).getText().toString());
        detail.findViewById(R.id.track_detail_sensors).performClick();
        SensorStateActivity sensors = Robolectric.buildActivity(SensorStateActivity.class, shadowOf(detail).getNextStartedActivity()).setup().get();
        // Lets the sensor screen's posted update run before its status text is read.
        ShadowLooper.idleMainLooper();
        assertEquals(sensors.getString(R.string.sensor_state_not_recording),
                ((TextView) sensors.findViewById(R.id.sensor_state_recording)).getText().toString());

        // With nothing recording, the finished track's record button starts a new recording, which the screen shows.
        detail.findViewById(R.id.track_controller_record).performClick();
        ShadowLooper.idleMainLooper();
        // The new recording id is neither -1 nor the finished track's id, and the details screen
        // now follows it.
        long recording = PreferenceUtils.getLong(list, R.string.recording_track_id_key);
        assertTrue(recording != -1L && recording != id);
        assertEquals(recording, detail.trackId);
    }

    @Test
    public void deleteAllAfterConfirmingAndAggregatedStatistics() {
        // Distances add up to 3000 m, shown as "3.00 km"; times add up to 180000 ms, shown as
        // "00:03:00".
        storeTrack("One", 1000, 60000);
        storeTrack("Two", 2000, 120000);
        home.onOptionsItemSelected(new RoboMenuItem(R.id.track_list_aggregated_statistics));
        AggregatedStatsActivity stats = Robolectric.buildActivity(AggregatedStatsActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        String text = ((TextView) stats.findViewById(R.id.aggregated_stats)).getText().toString();
        // startsWith allows further lines after these three.
        assertTrue(text, text.startsWith("Tracks: 2\nDistance: 3.00 km\nTime: 00:03:00"));

        home.onOptionsItemSelected(new RoboMenuItem(R.id.track_list_delete_all));
        ShadowLooper.idleMainLooper();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(2, TrackRepository.getInstance(home).getTracks().size());
        home.onOptionsItemSelected(new RoboMenuItem(R.id.track_list_delete_all));
        ShadowLooper.idleMainLooper();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(0, TrackRepository.getInstance(home).getTracks().size());
    }
}
