/*
 * Checks three things: recording through the real recording service's binder fed with simulated
 * GPS fixes, finding a track by name and start time, and the home screen's GPS toggle. Each test
 * starts with fine location granted and the GPS provider enabled. fix builds the repeatable fixes
 * that TrackFilesTest and TrackScreensTest also use. The recording test reads the recording state
 * the service keeps in preferences and the stored track from the repository.
 */
package au.com.dravovia.myomaps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;

import au.com.dravovia.myomaps.content.Track;
import au.com.dravovia.myomaps.content.TrackFinder;
import au.com.dravovia.myomaps.content.TrackQuery;
import au.com.dravovia.myomaps.content.TrackRepository;
import au.com.dravovia.myomaps.network.PreferenceUtils;
import au.com.dravovia.myomaps.services.RecordingServiceBinder;
import au.com.dravovia.myomaps.services.TrackRecordingService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowLooper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class TrackRecordingTest {

    private Context context;
    private ShadowLocationManager gps;

    @Before
    public void enableGps() {
        context = RuntimeEnvironment.getApplication();
        // Grants fine location so that registering for location updates is allowed.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        gps = shadowOf((LocationManager) context.getSystemService(Context.LOCATION_SERVICE));
        // With the GPS provider enabled, both recording and the GPS toggle can register listeners
        // on it.
        gps.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
    }

    private void simulate(int step) {
        gps.simulateLocation(fix(step));
        // Drains the main looper so the listener has handled this fix before the next step is
        // sent.
        ShadowLooper.idleMainLooper();
    }

    /** A fix walking north from -33.86, 151.2 by about 11 m a step, a step a second. */
    static Location fix(int step) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        // Each step adds 0.0001 degrees of latitude, about 11.1 m.
        location.setLatitude(-33.86 + step * 0.0001);
        location.setLongitude(151.2);
        location.setTime(1700000000000L + step * 1000L);
        // Elapsed realtime starts at one second for step 0, so no fix carries a zero value.
        location.setElapsedRealtimeNanos((step + 1) * 1000000000L);
        location.setSpeed(11f);
        location.setAccuracy(5f);
        return location;
    }

    @Test
    public void recordedTrackKeepsItsPointsAndStatisticsAndPausesSplitIt() throws Exception {
        // Calls the real service's binder directly, with no activity in between.
        TrackRecordingService service = Robolectric.buildService(TrackRecordingService.class).create().get();
        RecordingServiceBinder binder = (RecordingServiceBinder) service.onBind(new Intent());
        // Wall-clock marks around the pause and the resume bound how long the track actually
        // recorded.
        long started = System.currentTimeMillis();
        long id = binder.startNewTrack();
        // While the track records, its id is also kept in preferences.
        assertEquals(id, PreferenceUtils.getLong(context, R.string.recording_track_id_key));
        for (int step = 0; step < 5; step++) {
            simulate(step);
        }
        binder.pauseTrack();
        long paused = System.currentTimeMillis();
        assertTrue(PreferenceUtils.getBoolean(context, R.string.recording_track_paused_key, false));
        // This fix arrives while paused and must not be stored.
        simulate(5);
        // The 300 ms pause makes the paused span large enough that counting it would push
        // totalTime past recorded.
        Thread.sleep(300);
        long resumed = System.currentTimeMillis();
        binder.resumeTrack();
        for (int step = 6; step < 9; step++) {
            simulate(step);
        }
        assertEquals(id, binder.endCurrentTrack());
        // recorded is the wall time from start to pause plus the time from resume to end, leaving
        // out the paused span.
        long recorded = paused - started + System.currentTimeMillis() - resumed;
        // Ending the track resets the stored id to -1.
        assertEquals(-1L, PreferenceUtils.getLong(context, R.string.recording_track_id_key));

        Track track = TrackRepository.getInstance(context).getTrack(id);
        // Five fixes, the pause separator, three fixes; the fix while paused is not kept.
        assertEquals(9, track.locations.size());
        assertEquals(100.0, track.locations.get(5).getLatitude(), 0);
        // Two segments of 4 and 2 steps of about 11.1 m; the gap between them does not count.
        assertEquals(6 * 11.1, track.statistics.totalDistance, 1.0);
        assertEquals(track.statistics.totalDistance, track.summary.value, 0);
        // The paused time is not in the total time.
        assertTrue(track.statistics.totalTime <= recorded);
        // Stored points keep each fix's own time, not the time it was received.
        assertEquals(1700000000000L, track.locations.get(0).getTime());
    }

    @Test
    public void homeLookupFindsTheTrackByCodeTitleAndStartTime() {
        Track track = new Track();
        track.name = "E1_Title";
        // The finder matches on name and start time, so the track needs no locations.
        track.statistics.startTime = 1700000000000L;
        TrackRepository repository = TrackRepository.getInstance(context);
        repository.insertTrack(track);
        // Formats the same start time with the finder's own pattern in the US locale, so the query
        // string has the form find expects.
        String dateTime = new SimpleDateFormat(TrackFinder.DATE_TIME_PATTERN, Locale.US).format(new Date(1700000000000L));
        Track found = new TrackFinder(repository).find(new TrackQuery("E1_Title", null, 0, 0), dateTime);
        assertNotNull(found);
        assertEquals(track.id, found.id);
        // A date-time string for a different moment finds nothing and returns null.
        assertEquals(null, new TrackFinder(repository).find(new TrackQuery("E1_Title", null, 0, 0), "20000101_0000"));
    }

    @Test
    public void gpsToggleRegistersAndUnregistersOrOpensTheLocationSettings() {
        HomeActivity home = AppTestSupport.startHome("local_file_system").get();
        // The first selection registers one location listener, and the second removes it again.
        home.onOptionsItemSelected(new RoboMenuItem(R.id.track_list_start_gps));
        assertEquals(1, gps.getLocationUpdateListeners().size());
        home.onOptionsItemSelected(new RoboMenuItem(R.id.track_list_start_gps));
        assertEquals(0, gps.getLocationUpdateListeners().size());

        // With the provider disabled, the same menu item opens the system location settings
        // instead.
        gps.setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        home.onOptionsItemSelected(new RoboMenuItem(R.id.track_list_start_gps));
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(home).getNextStartedActivity().getAction());
    }
}
