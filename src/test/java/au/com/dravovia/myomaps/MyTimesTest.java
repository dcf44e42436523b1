/*
 * Runs a whole race in setup and then checks the "my times" path that reads the saved results
 * back. Setup marks storage mounted, starts the home screen on the local file system, sets the
 * course name, event code and selected controls, and runs `RaceTest.runRace` to get the results
 * CSV path. It also starts a `MapServer` on a fresh temp directory and stores that server's
 * address in the app settings, so uploads from the statistics screen land in that directory. The
 * server is stopped after each test. The tests cover the statistics screen, its map, the time
 * details and upload; results that cannot load; and upload without a surname.
 */
package au.com.dravovia.myomaps;

import static au.com.dravovia.myomaps.AppTestSupport.awaitResult;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import au.com.dravovia.myomaps.fragments.MyTracksMapFragment;
import au.com.dravovia.myomaps.io.file.FNESaveActivityGPXtoLocalAndServer;
import au.com.dravovia.myomaps.network.PreferenceUtils;
import au.com.dravovia.myomaps.network.RemoteFiles;
import au.com.dravovia.myomaps.settings.UserDetailsSettingsActivity;

import mapserver.MapServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class MyTimesTest {

    private HomeActivity home;
    /**
     * Results file written by the race in setup. Its file name is what the upload check looks for
     * on the server.
     */
    private File csv;
    private MapServer server;
    /**
     * Directory the server serves. Uploads are expected under its uploads/UploadToServer folder.
     */
    private File serverRoot;

    @Before
    public void raceThenOpenMyTimes() throws Exception {
        // Storage must read as mounted before the home screen starts and the race writes its
        // files.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        home = AppTestSupport.startHome("local_file_system").get();
        MyOMapsApplication.setCourseName("Long");
        MyOMapsApplication.eventCode = "Spring_Cup";
        // The race reads its course from this static field, so it must be set before `runRace`.
        TrackListActivity.selectedControls = RaceTest.course();
        // `runRace` drives the race with the location manager that binding the recording service
        // returns. The intent it hands back starts the statistics screen and carries the CSV path.
        csv = new File(RaceTest.runRace(home, TrackScreensTest.bindRecordingService()).getStringExtra("csv_path"));
        serverRoot = Files.createTempDirectory("mapserver").toFile();
        // Port 0, so the address actually used is read back through `address()` below.
        server = new MapServer(serverRoot, 0);
        // `commit` writes at once, so the address is stored before any screen reads it.
        home.getSharedPreferences("APP_SETTINGS_KEY", 0).edit().putString(RemoteFiles.SERVER_ADDRESS_KEY, server.address()).commit();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** My times lists the results and hands the picked one to the home screen. */
    private Intent pickResults() throws Exception {
        home.findViewById(R.id.my_times).performClick();
        // One-slot array that `next` fills with the intent that started the list; it is returned
        // at the end.
        Intent[] listIntent = new Intent[1];
        ImportCSVFileActivity list = AppTestSupport.next(home, ImportCSVFileActivity.class, listIntent);
        awaitResult(list);
        ListView files = list.getListView();
        // The list must show two entries. The click then picks position 1, with id 1.
        assertEquals(2, files.getAdapter().getCount());
        files.performItemClick(null, 1, 1);
        // The list's result is handed to the home screen by hand, under request code 333. The
        // later test uses the same code for a picked results path.
        home.onActivityResult(333, Activity.RESULT_OK, shadowOf(list).getResultIntent());
        return listIntent[0];
    }

    /**
     * Reads the text of the `TextView` with the given id.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void statisticsMapTimeDetailsAndUpload() throws Exception {
        // The event folder keeps the "_" that the results name turns into "-".
        new File(MyOMapsApplication.eventsDir, "Spring_Cup").mkdirs();
        // Picking the results makes the home screen start an activity for result in local mode,
        // which the next line checks.
        pickResults();
        assertTrue(shadowOf(home).getNextStartedActivityForResult().intent.getBooleanExtra("LOCAL_MODE_BUNDLE_KEY", false));
        // Request code 666 answers that activity with the event name. The home screen then starts
        // the statistics screen, which is built from that intent.
        home.onActivityResult(666, Activity.RESULT_OK, new Intent().putExtra("SELECTED_EVENT_NAME_INTENT_EXTRA", "Spring Cup"));
        RaceStatisticsActivity stats = Robolectric.buildActivity(RaceStatisticsActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        // Runs work posted to the main looper before the views are read.
        ShadowLooper.idleMainLooper();
        // "4 / 5" traces `runRace`: the start is punched, then 31, 32 and the finish, while 33 is
        // skipped, so four of the five course points count.
        assertEquals("4 / 5", text(stats, R.id.race_visited_controls_number));
        assertEquals("Long", text(stats, R.id.race_course_name));
        assertEquals("MP", text(stats, R.id.race_classifier));
        // The race lasts about 3.3 s (three 1.1 s sleeps), so the total stays under a minute.
        assertTrue(text(stats, R.id.race_total_time).startsWith("0:00:"));

        // The map fragment is looked up under a tag equal to its class's `toString()`.
        MyTracksMapFragment map = (MyTracksMapFragment) stats.getSupportFragmentManager().findFragmentByTag(MyTracksMapFragment.class.toString());
        int controls = 0;
        // Counts the markers drawn with the pink dot icon; exactly three are expected.
        for (com.google.android.gms.maps.model.Marker marker : map.map.markers) {
            controls += marker.options.icon.resourceId == R.drawable.pink_dot ? 1 : 0;
        }
        assertEquals(3, controls);
        // The first polyline must hold at least three points.
        assertTrue(map.map.polylines.size() > 0 && map.map.polylines.get(0).getPoints().size() >= 3);

        stats.findViewById(R.id.race_more_details).performClick();
        RaceStatisticsTimeDetailsActivity details = Robolectric.buildActivity(RaceStatisticsTimeDetailsActivity.class,
                shadowOf(stats).getNextStartedActivity()).setup().get();
        ListView rows = details.getListView();
        // One row for each of the five course points, plus one more.
        assertEquals(5 + 1, rows.getAdapter().getCount());
        View row = rows.getAdapter().getView(1, null, rows);
        // Position 1 holds control 31, the first control after the start.
        assertEquals("31", ((TextView) row.findViewById(R.id.race_control_point)).getText().toString());

        stats.findViewById(R.id.race_upload_results).performClick();
        awaitResult(stats);
        assertTrue(new File(serverRoot, "uploads/UploadToServer/" + csv.getName()).isFile());
        // After the upload the button is disabled.
        assertTrue(!stats.findViewById(R.id.race_upload_results).isEnabled());
        // The statistics screen then starts the GPX save activity.
        Activity gpx = Robolectric.buildActivity(FNESaveActivityGPXtoLocalAndServer.class, shadowOf(stats).getNextStartedActivity()).setup().get();
        // Polls up to 300 times, 10 ms apart (about 3 s), until that activity finishes, idling the
        // looper on each round so its posted callbacks run.
        for (int i = 0; i < 300 && !gpx.isFinishing(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        // The GPX save adds a second file beside the uploaded CSV.
        assertTrue(new File(serverRoot, "uploads/UploadToServer").list().length == 2);
    }

    @Test
    public void resultsOfAnEventNotDownloadedCantLoad() throws Exception {
        // No event folder is made here, unlike the first test, so picking the results shows the
        // failure toast.
        pickResults();
        assertEquals("Can't load Results", ShadowToast.getTextOfLatestToast());
        // Clearing the toasts means the next assertion can only match a toast shown after this
        // point.
        ShadowToast.reset();
        // A different results path in the same folder, handed straight in under code 333, also
        // fails to load.
        home.onActivityResult(333, Activity.RESULT_OK, new Intent().putExtra("SELECTED_FILE_PATH_RESULT", csv.getParent() + "/results_Ann.csv"));
        assertEquals("Can't load Results", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void uploadWithoutSurnameAsksForUserDetails() throws Exception {
        // The statistics screen is opened straight from the CSV path, skipping the my-times flow.
        RaceStatisticsActivity stats = Robolectric.buildActivity(RaceStatisticsActivity.class,
                new Intent().putExtra("csv_path", csv.getPath())).setup().get();
        // With the surname removed, the upload asks for user details first.
        home.getSharedPreferences(PreferenceUtils.SETTINGS_NAME, 0).edit().remove(home.getString(R.string.user_surname_key)).commit();
        stats.findViewById(R.id.race_upload_results).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // Accepting the dialog opens the user details settings.
        assertEquals(UserDetailsSettingsActivity.class.getName(), shadowOf(stats).getNextStartedActivity().getComponent().getClassName());
    }
}
