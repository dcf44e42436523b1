/*
 * Shared race helpers and race tests. `course()` builds a five-point line of controls, `walkTo`
 * feeds the recording service a GPS fix beside a point, and `startRace` and `runRace` drive the
 * home and race screens; `MyTimesTest` uses these helpers too. The tests cover punching in and out
 * of order, writing and reading the results CSV, score names and overtime in a half-hour time
 * zone, asking for user details before a start, night navigation, and punch distance with the held
 * punch button.
 */
package au.com.dravovia.myomaps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.widget.Spinner;
import android.widget.TextView;

import au.com.dravovia.myomaps.models.MapControlPoint;
import au.com.dravovia.myomaps.models.PointType;
import au.com.dravovia.myomaps.network.PreferenceUtils;
import au.com.dravovia.myomaps.network.ResultCsv;
import au.com.dravovia.myomaps.util.EventSettings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class RaceTest {

    /**
     * The location manager returned by binding the recording service; `walkTo` sends fixes through
     * it.
     */
    private ShadowLocationManager gps;
    private HomeActivity home;

    /** Start, three controls and finish, about 110 m apart northwards. */
    static ArrayList<MapControlPoint> course() {
        ArrayList<MapControlPoint> course = new ArrayList<MapControlPoint>();
        String[] names = {"S1", "31", "32", "33", "F1"};
        for (int i = 0; i < names.length; i++) {
            // Index 0 is the start, index 4 the finish, and indexes 1 to 3 are normal controls.
            PointType type = i == 0 ? PointType.START_POINT : i == 4 ? PointType.FINISH_POINT : PointType.NORMAL_POINT;
            // Each point is 0.001° of latitude north of the last, about 111 m. For example, index
            // 2 lies at -33.858. The name is passed for all three text fields.
            course.add(new MapControlPoint(-33.86 + i * 0.001, 151.2, names[i], names[i], names[i], type));
        }
        return course;
    }

    @Before
    public void start() {
        gps = TrackScreensTest.bindRecordingService();
        home = AppTestSupport.startHome("local_file_system").get();
        MyOMapsApplication.setCourseName("Long");
        // This event code has no underscore, so the test below creates the folder SpringCup.
        MyOMapsApplication.eventCode = "SpringCup";
    }

    /**
     * Static, so it keeps rising across every `walkTo` call made in the test JVM. Each fix is
     * stamped 2 s after the previous one in elapsed realtime: step 1 gives 2,000,000,000 ns and
     * step 2 gives 4,000,000,000 ns.
     */
    private static int step;

    static void walkTo(ShadowLocationManager gps, MapControlPoint point) {
        Location fix = TrackRecordingTest.fix(0);
        // 0.00003° north, about 3 m from the point.
        fix.setLatitude(point.latitude + 0.00003);
        fix.setLongitude(point.longitude);
        fix.setTime(System.currentTimeMillis());
        fix.setElapsedRealtimeNanos(++step * 2000000000L);
        gps.simulateLocation(fix);
        // Lets the fix reach the race screen before callers assert on it.
        ShadowLooper.idleMainLooper();
    }

    /** Picks the scatter choice, sets the user, the course and the event, starts the event and taps the punch button. */
    static RaceTrackActivity startRace(HomeActivity home, int scatterChoice) {
        ((Spinner) home.findViewById(R.id.scatter_spinner)).setSelection(scatterChoice);
        // Runs the spinner's selection callback before the start is tapped.
        ShadowLooper.idleMainLooper();
        // A stored surname lets the start go straight to the race; without it, the start asks for
        // user details first, as `withoutUserDetailsTheStartAsksForThemFirst` shows.
        home.getSharedPreferences(PreferenceUtils.SETTINGS_NAME, 0).edit().putString(home.getString(R.string.user_surname_key), "Lee").commit();
        home.controls = course();
        home.eventName = "Spring Cup";
        home.findViewById(R.id.start_event).performClick();
        RaceTrackActivity race = Robolectric.buildActivity(RaceTrackActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        // This first punch records the start: the race test expects "0 / 3" normal controls after
        // it, and the statistics later count the start.
        race.findViewById(R.id.race_punch).performClick();
        ShadowLooper.idleMainLooper();
        return race;
    }

    /** Runs the race from the home screen: the start, controls 31 and 32, then the finish; the statistics intent. */
    static Intent runRace(HomeActivity home, ShadowLocationManager gps) throws InterruptedException {
        RaceTrackActivity race = startRace(home, 2);
        ArrayList<MapControlPoint> course = course();
        // Indexes 1, 2 and 4 are 31, 32 and the finish, so control 33 at index 3 is skipped.
        for (int control : new int[] {1, 2, 4}) {
            // Punch times are kept to the second: a second passes between punches.
            Thread.sleep(1100);
            walkTo(gps, course.get(control));
        }
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        return shadowOf(race).getNextStartedActivity();
    }

    /**
     * Reads the text of the `TextView` with the given id.
     */
    private String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void raceFromStartToFinishSavesResultsThatMyTimesReadsBack() throws Exception {
        RaceTrackActivity race = startRace(home, 2);
        assertTrue(race.raceRunning);
        // The counter covers only the three normal controls, not the start or the finish.
        assertEquals("0 / 3", text(race, R.id.race_visited_controls_number));

        ArrayList<MapControlPoint> course = course();
        walkTo(gps, course.get(1));
        assertEquals("1 / 3", text(race, R.id.race_visited_controls_number));
        assertEquals("31  (31)", text(race, R.id.race_last_visited_control_number));
        walkTo(gps, course.get(2));
        assertEquals("2 / 3", text(race, R.id.race_visited_controls_number));
        // Moves looper time on by 1.5 s so the elapsed-time display updates. The shown time is
        // still under ten seconds.
        ShadowLooper.idleMainLooper(1500, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertTrue(text(race, R.id.race_elapsed_time).startsWith("0:00:0"));

        // The finish is reached before 33, so a question naming 33 appears.
        walkTo(gps, course.get(4));
        AlertDialog question = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(((TextView) question.findViewById(android.R.id.message)).getText().toString().contains("33"));
        // "No": the race goes on without the finish counted, and ends at the finish once 33 is punched.
        question.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("2 / 3", text(race, R.id.race_visited_controls_number));
        walkTo(gps, course.get(3));
        assertEquals("3 / 3", text(race, R.id.race_visited_controls_number));
        walkTo(gps, course.get(4));
        Intent statistics = shadowOf(race).getNextStartedActivity();
        assertEquals(RaceStatisticsActivity.class.getName(), statistics.getComponent().getClassName());
        // All five points are timed once 33 has been punched before the finish.
        assertEquals(5, EventSettings.getInstance().timedPointCount);
        String csv = statistics.getStringExtra("csv_path");
        // The fix that punched the finish ends the race's track.
        java.util.List<Location> fixes = au.com.dravovia.myomaps.content.TrackRepository.getInstance(race)
                .getTrack(statistics.getLongExtra("trackId", 0)).locations;
        assertEquals(course.get(4).latitude + 0.00003, fixes.get(fixes.size() - 1).getLatitude(), 1e-9);

        // The my-times path reads the file back, with no control missed, and finds the race's track and GPX.
        ResultCsv.readResultsFile(csv);
        assertEquals(0, EventSettings.getInstance().pointCode);
        // The event folder and its KML file must exist for the picked results to load. Without the
        // folder, `MyTimesTest` sees "Can't load Results".
        File event = new File(MyOMapsApplication.eventsDir, "SpringCup");
        event.mkdirs();
        new File(event, "SpringCup.kml").createNewFile();
        Intent picked = new Intent().putExtra("SELECTED_FILE_PATH_RESULT", csv);
        // 333 hands in the picked results. The home screen then starts an activity for result in
        // local mode, and the 666 answer with the event name starts the statistics again.
        home.onActivityResult(333, Activity.RESULT_OK, picked);
        Intent reload = shadowOf(home).getNextStartedActivityForResult().intent;
        home.onActivityResult(666, Activity.RESULT_OK, new Intent().putExtra("SELECTED_EVENT_NAME_INTENT_EXTRA", "Spring Cup"));
        Intent shown = shadowOf(home).getNextStartedActivity();
        // The default of -2 makes a missing extra fail against the race's track id.
        assertEquals(statistics.getLongExtra("trackId", 0), shown.getLongExtra("trackId", -2));
        assertEquals(statistics.getStringExtra("gpx_path"), shown.getStringExtra("gpx_path"));
        assertTrue(new File(shown.getStringExtra("gpx_path")).isFile());
        assertTrue(reload.getBooleanExtra("LOCAL_MODE_BUNDLE_KEY", false));

        // The punched start keeps its order through a parcel, and equals a point of the same place and name.
        EventSettings settings = EventSettings.getInstance();
        MapControlPoint punched = settings.controlPoints.get(0);
        android.os.Parcel parcel = android.os.Parcel.obtain();
        punched.writeToParcel(parcel, 0);
        // Rewinds the parcel so reading starts from its beginning.
        parcel.setDataPosition(0);
        assertEquals(0, MapControlPoint.CREATOR.createFromParcel(parcel).sortOrder);
        // `new String` gives a separate string object, so the equality check goes by value.
        assertEquals(punched, new MapControlPoint(punched.latitude, punched.longitude, new String(punched.name)));

        // A race of over an hour, with a control punched but not its start, writes and reads back its hours.
        settings.raceTime = "1:05:30";
        // The start has no date while control 31 has one.
        settings.controlPoints.get(0).date = null;
        settings.controlPoints.get(1).date = new java.util.Date();
        // Writes the results into the cache directory as long.csv and reads the file straight
        // back, which sets the race time from the file.
        ResultCsv.readResultsFile(ResultCsv.writeResultsFile(race.getCacheDir() + "/", "long.csv"));
        assertEquals("1:05:30", settings.raceTime);
    }

    @Test
    public void scoreNamesWithoutATypeAndOvertimeInAHalfHourZone() {
        EventSettings fresh = new EventSettings();
        // The score text has no type word, and the range code still comes out as PXAC.
        fresh.parseScore("Score PXAC");
        assertEquals("PXAC", fresh.rangeCode);
        java.util.TimeZone zone = java.util.TimeZone.getDefault();
        // Adelaide's offset from UTC includes a half hour. The overtime text must not shift by
        // that offset.
        java.util.TimeZone.setDefault(java.util.TimeZone.getTimeZone("Australia/Adelaide"));
        try {
            // Limit 60 against a race of 1:05:30, so the runner is 5 min 30 s over: "0:05:30".
            fresh.scoreLimit = 60;
            fresh.raceTime = "1:05:30";
            assertEquals("0:05:30", fresh.getTimeDiffText());
        } finally {
            java.util.TimeZone.setDefault(zone);
        }
    }

    @Test
    public void withoutUserDetailsTheStartAsksForThemFirst() {
        // No surname is stored in this test, so the start asks for details under request code 777.
        home.controls = course();
        home.eventName = "Spring Cup";
        home.findViewById(R.id.start_event).performClick();
        assertEquals(777, shadowOf(home).getNextStartedActivityForResult().requestCode);
        // Answering 777 with OK goes on to start the race.
        home.onActivityResult(777, Activity.RESULT_OK, new Intent());
        assertEquals(RaceTrackActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void nightNavigationNeedsACourse() {
        // With no course set, night navigation only shows an error toast.
        home.onOptionsItemSelected(new RoboMenuItem(R.id.track_list_night_nav));
        assertEquals(home.getString(R.string.start_night_nav_mode_error_message), ShadowToast.getTextOfLatestToast());
        home.controls = course();
        home.onOptionsItemSelected(new RoboMenuItem(R.id.track_list_night_nav));
        Intent night = shadowOf(home).getNextStartedActivity();
        RaceTrackActivity race = Robolectric.buildActivity(RaceTrackActivity.class, night).setup().get();
        // All five course points go to the race screen in the "controls" extra.
        assertEquals(5, night.getParcelableArrayListExtra("controls").size());
        assertTrue(!race.isFinishing());
    }

    @Test
    public void userPunchNeedsFifteenMetresAndAHeldButtonPunchesAnyway() throws Exception {
        // Scatter choice 1 gives the button its hold-to-force label.
        RaceTrackActivity race = startRace(home, 1);
        android.widget.Button punch = (android.widget.Button) race.findViewById(R.id.race_punch);
        assertEquals("Punch (Hold to Force)", punch.getText().toString());

        // The error sound as the app makes it, with sound that the test's media player can play.
        org.robolectric.shadows.ShadowMediaPlayer.setMediaInfoProvider(source -> new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(100, 0));
        MyOMapsApplication.errorPlayer = android.media.MediaPlayer.create(race, R.raw.error);

        // 30 m short of control 31: the tap does not punch it but sounds the error.
        MapControlPoint target = course().get(1);
        Location near = TrackRecordingTest.fix(0);
        // 0.00027° south is about 30 m short of 31.
        near.setLatitude(target.latitude - 0.00027);
        near.setLongitude(target.longitude);
        gps.setLastKnownLocation(android.location.LocationManager.GPS_PROVIDER, near);
        punch.performClick();
        assertEquals("0 / 3", text(race, R.id.race_visited_controls_number));
        assertTrue(MyOMapsApplication.errorPlayer.isPlaying());
        // 0.00009° is about 10 m, inside the 15 m limit, so 31 is punched.
        near.setLatitude(target.latitude - 0.00009);
        gps.setLastKnownLocation(android.location.LocationManager.GPS_PROVIDER, near);
        punch.performClick();
        assertEquals("1 / 3", text(race, R.id.race_visited_controls_number));

        // A hold that a parent takes over punches nothing; a full hold punches the nearest control
        // left without the distance test.
        long now = android.os.SystemClock.uptimeMillis();
        punch.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, 5, 5, 0));
        // A cancel after 100 ms ends the hold before any long press.
        punch.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 100, android.view.MotionEvent.ACTION_CANCEL, 5, 5, 0));
        // Three long-press timeouts plus 10 ms, long past the point where a hold would count.
        ShadowLooper.idleMainLooper(android.view.ViewConfiguration.getLongPressTimeout() * 3 + 10, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertEquals("1 / 3", text(race, R.id.race_visited_controls_number));
        punch.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, 5, 5, 0));
        ShadowLooper.idleMainLooper(android.view.ViewConfiguration.getLongPressTimeout() * 3 + 10, java.util.concurrent.TimeUnit.MILLISECONDS);
        // The fix is still beside 31, which is already punched. The full hold punches 32, the
        // nearest control not yet punched.
        punch.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 2000, android.view.MotionEvent.ACTION_UP, 5, 5, 0));
        assertEquals("2 / 3", text(race, R.id.race_visited_controls_number));
        assertEquals("32  (32)", text(race, R.id.race_last_visited_control_number));
    }
}
