/*
 * Drives the track file features through the app's own menus and screens: saving every stored
 * track in each file format, importing GPX files back into the track repository, and saving one
 * track as GPX both locally and to a map server started for the test. Each test stores tracks
 * through the repository, selects a home-screen menu item, builds the activity that item started,
 * and then waits for the closing message dialog or for the activity to finish. awaitMessage
 * dismisses each message it reads, so a later wait finds only the next one.
 */
package au.com.dravovia.myomaps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.location.Location;
import android.os.Environment;
import android.widget.TextView;

import au.com.dravovia.myomaps.content.Track;
import au.com.dravovia.myomaps.content.TrackRepository;
import au.com.dravovia.myomaps.io.file.FNESaveActivityGPXtoLocalAndServer;
import au.com.dravovia.myomaps.io.file.SaveActivity;
import au.com.dravovia.myomaps.io.file.TrackWriterFactory;
import au.com.dravovia.myomaps.io.file.TrackWriterFactory.TrackFileFormat;
import au.com.dravovia.myomaps.network.RemoteFiles;

import mapserver.MapServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TrackFilesTest {

    /**
     * The home screen and the track repository are set up again before each test.
     */
    private HomeActivity home;
    private TrackRepository repository;

    @Before
    public void mountStorage() {
        // Marks external storage as mounted before the home screen starts, so code that checks the
        // storage state sees it as available.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        home = AppTestSupport.startHome("local_file_system").get();
        repository = TrackRepository.getInstance(home);
    }

    /** A track of three points in two segments, at the given latitude. */
    private long storeTrack(String name, double latitude) {
        Track track = new Track();
        track.name = name;
        // Index 2 gets latitude 100, which the recording test shows as the segment separator, so
        // points 0 and 1 form the first segment and point 3 the second. The other points step
        // north by 0.001 degrees; for latitude -33.1 this gives -33.1, -33.099 and -33.097.
        for (int i = 0; i < 4; i++) {
            Location location = TrackRecordingTest.fix(i);
            location.setLatitude(i == 2 ? 100 : latitude + i * 0.001);
            track.locations.add(location);
        }
        track.statistics.startTime = track.locations.get(0).getTime();
        return repository.insertTrack(track);
    }

    /** Waits for the message that closes the task of the screen, presses its OK so that no later wait finds it, and returns its text. */
    private static String awaitMessage() throws Exception {
        // Makes up to 300 polls 10 ms apart, about three seconds plus looper time, before failing
        // with "no message".
        for (int i = 0; i < 300; i++) {
            Dialog dialog = ShadowDialog.getLatestDialog();
            // ProgressDialog extends AlertDialog, so it is excluded to skip the progress shown
            // while the task runs and wait for the final message.
            if (dialog instanceof AlertDialog && !(dialog instanceof ProgressDialog) && dialog.isShowing()) {
                String message = ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
                ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
                ShadowLooper.idleMainLooper();
                return message;
            }
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        throw new AssertionError("no message");
    }

    @Test
    public void eachSaveMenuWritesBothTracksInItsFormat() throws Exception {
        storeTrack("North", -33.1);
        storeTrack("South", -34.2);
        // Menu items, expected first points and second-segment markers share one index and are
        // paired with TrackFileFormat.values()[i], so all three arrays must follow the enum's
        // declared order.
        int[] items = {R.id.track_list_save_all_gpx, R.id.track_list_save_all_kml, R.id.track_list_save_all_csv, R.id.track_list_save_all_tcx};
        String[] points = {"lat=\"-33.1\" lon=\"151.2\"", "151.2,-33.1,0.0", "\"North\",1,1,-33.1,151.2", "<LatitudeDegrees>-33.1</LatitudeDegrees>"};
        // The CSV marker is South's segment 2, point 1: latitude -34.2 + 3 × 0.001 = -34.197,
        // which begins with -34.19.
        String[] secondSegments = {"</trkseg>\n<trkseg>", "</LineString>\n<LineString>", "\"South\",2,1,-34.19", "</Track>\n<Track>"};
        for (int i = 0; i < 4; i++) {
            home.onOptionsItemSelected(new RoboMenuItem(items[i]));
            // The menu only starts SaveActivity; building it from the started intent is what
            // performs the save.
            Robolectric.buildActivity(SaveActivity.class, shadowOf(home).getNextStartedActivity()).setup();
            assertTrue(awaitMessage().startsWith("Saved 2 tracks"));
            File[] files = TrackWriterFactory.getFolder(TrackFileFormat.values()[i]).listFiles();
            // Each format is read from its own folder, which must hold exactly the two files of
            // this pass.
            assertEquals(2, files.length);
            // Both files are joined because listFiles returns them in no fixed order, so either
            // track may come first.
            String all = new String(Files.readAllBytes(files[0].toPath())) + new String(Files.readAllBytes(files[1].toPath()));
            assertTrue(all, all.contains(points[i]));
            assertTrue(all, all.contains(secondSegments[i]));
        }
    }

    @Test
    public void importReadsEveryGpxFileAndReportsTheMalformedOne() throws Exception {
        storeTrack("North", -33.1);
        storeTrack("South", -34.2);
        // Exports each stored track as GPX and then empties the repository, so every track found
        // afterwards comes from the files.
        for (Track track : repository.getTracks()) {
            TrackWriterFactory.writeTrack(repository.getTrack(track.id), TrackFileFormat.GPX);
        }
        repository.deleteAll();
        home.onOptionsItemSelected(new RoboMenuItem(R.id.track_list_import));
        Robolectric.buildActivity(ImportActivity.class, shadowOf(home).getNextStartedActivity()).setup();
        assertEquals("Imported 2 of 2 files", awaitMessage());
        List<Track> tracks = repository.getTracks();
        assertEquals(2, tracks.size());
        Track imported = repository.getTrack(tracks.get(0).id);
        // The separator survives the round trip at index 2. The first segment's 0.001 degree step,
        // about 111 m, pushes the total distance past 100 m.
        assertEquals(4, imported.locations.size());
        assertEquals(100.0, imported.locations.get(2).getLatitude(), 0);
        assertTrue(imported.statistics.totalDistance > 100);

        File folder = TrackWriterFactory.getFolder(TrackFileFormat.GPX);
        // Clears the exported files so the second import sees only the three files written next.
        for (File file : folder.listFiles()) {
            file.delete();
        }
        // good.gpx is complete, bad.gpx stops inside a trkpt tag, and empty.gpx has a point with
        // no time and an empty ele. Only one of them is expected to import, but all three are
        // counted.
        Files.write(new File(folder, "good.gpx").toPath(), ("<gpx><trk><name>Good</name><trkseg><trkpt lat=\"1\" lon=\"2\">"
                + "<time>2020-01-01T00:00:00Z</time></trkpt></trkseg></trk></gpx>").getBytes());
        Files.write(new File(folder, "bad.gpx").toPath(), "<gpx><trk><trkseg><trkpt lat=\"1\"".getBytes());
        Files.write(new File(folder, "empty.gpx").toPath(), "<gpx><trk><trkseg><trkpt lat=\"1\" lon=\"2\"><ele></ele></trkpt></trkseg></trk></gpx>".getBytes());
        // Built with no intent, the import screen still reads the GPX folder.
        Robolectric.buildActivity(ImportActivity.class).setup();
        assertEquals("Imported 1 of 3 files", awaitMessage());
    }

    @Test
    public void oneRaceTrackIsSavedAsGpxAndSentToTheServer() throws Exception {
        // Temporary root directory under which the server stores what it receives.
        File root = Files.createTempDirectory("mapserver").toFile();
        MapServer server = new MapServer(root, 0);
        try {
            // Points the app's upload address at this server through the settings preferences.
            home.getSharedPreferences("APP_SETTINGS_KEY", 0).edit().putString(RemoteFiles.SERVER_ADDRESS_KEY, server.address()).commit();
            long id = storeTrack("Race", -33.1);
            File gpx = new File(home.getCacheDir(), "x_Ann_D_Title_E1_20200101_1200.gpx");
            // The extras name the stored track, the GPX format, the local output path in the cache
            // directory and the save mode.
            Activity save = Robolectric.buildActivity(FNESaveActivityGPXtoLocalAndServer.class, new android.content.Intent()
                    .putExtra("track_id", id).putExtra("track_file_format", (android.os.Parcelable) TrackFileFormat.GPX)
                    .putExtra("save_file_path", gpx.getPath()).putExtra("save_mode", 1)).setup().get();
            // Polls for up to about three seconds until the save activity finishes, draining the
            // main looper on each pass so its callbacks run.
            for (int i = 0; i < 300 && !save.isFinishing(); i++) {
                Thread.sleep(10);
                ShadowLooper.idleMainLooper();
            }
            assertTrue(new String(Files.readAllBytes(gpx.toPath())).contains("<name>Race</name>"));
            // The upload must arrive under uploads/UploadToServer with the same file name as the
            // local copy.
            assertTrue(new File(root, "uploads/UploadToServer/" + gpx.getName()).isFile());
        } finally {
            // Stopped in finally so a failed assertion does not leave the server running.
            server.stop();
        }
    }
}
