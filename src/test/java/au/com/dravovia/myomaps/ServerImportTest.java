/*
 * Builds a server folder in a temp directory with an event folder (KMZ, course XML and a KML
 * track), a Courses folder and a Maps folder, serves it with `MapServer`, and imports from it
 * through the remote browsing screens. Each screen's result is handed back to the screen that
 * opened it with `receiveResult`, the way the framework would pass it up. One test stops the
 * server and reloads the event from its local copy. Another opens the browser with the server
 * stopped and expects the no-connection message.
 */
package au.com.dravovia.myomaps;

import static au.com.dravovia.myomaps.AppTestSupport.awaitResult;
import static au.com.dravovia.myomaps.AppTestSupport.click;
import static au.com.dravovia.myomaps.AppTestSupport.next;
import static au.com.dravovia.myomaps.AppTestSupport.pickRemote;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import au.com.dravovia.myomaps.network.RemoteFiles;

import mapserver.MapServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class ServerImportTest {

    private MapServer server;
    private HomeActivity home;

    @Before
    public void startServer() throws Exception {
        File root = Files.createTempDirectory("mapserver").toFile();
        // The server's event folder has a space in its name, while the local copy is saved as
        // SpringCup.
        File event = new File(root, "Events/Spring Cup");
        event.mkdirs();
        Files.copy(MapImportTest.twoOverlayKmz().toPath(), new File(event, "SpringCup.kmz").toPath());
        Files.copy(AppTestSupport.copyResource("/courses/two_courses.xml").toPath(), new File(event, "SpringCup.xml").toPath());
        try (FileWriter w = new FileWriter(new File(event, "SpringCup.kml"))) {
            // One `LineString` of two coordinate tuples separated by a newline and tab. The second
            // tuple has no altitude.
            w.write("<kml><Document><name>Spring</name><Placemark><LineString><coordinates>151.2,-33.86,0\n\t151.21,-33.87</coordinates></LineString></Placemark></Document></kml>");
        }
        new File(root, "Courses").mkdirs();
        new File(root, "Maps").mkdirs();
        Files.copy(MapImportTest.twoOverlayKmz().toPath(), new File(root, "Maps/forest.kmz").toPath());
        Files.copy(AppTestSupport.copyResource("/courses/two_courses.xml").toPath(), new File(root, "Courses/night.xml").toPath());
        // Port 0, so the address actually used is read back through `address()`.
        server = new MapServer(root, 0);
        // The home screen is set to fetch remote files from the map server.
        home = AppTestSupport.startHome(RemoteFiles.MAP_SERVER).get();
        RuntimeEnvironment.getApplication().getSharedPreferences("APP_SETTINGS_KEY", 0).edit()
                .putString(RemoteFiles.SERVER_ADDRESS_KEY, server.address()).commit();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** From the course list to the home screen, through the import screens that opened it. */
    private void chooseCourse(ImportIOFXMLActivity importer, Intent[] importIntent, String course) throws Exception {
        Intent[] listIntent = new Intent[1];
        // `next` returns the course list that the importer started and fills `listIntent`. `click`
        // returns the result for the named course, which is handed back to the importer.
        ListIOFCourseActivity courses = next(importer, ListIOFCourseActivity.class, listIntent);
        shadowOf(importer).receiveResult(listIntent[0], Activity.RESULT_OK, click(courses, course));
    }

    /** The event's course file opens the course import; the chosen course reaches the home screen. */
    private void chooseEventCourse(ImportEventActivity events, Intent eventIntent, String course) throws Exception {
        Intent[] courseIntent = new Intent[1];
        // Picking the event starts the course importer. `awaitResult` waits until it has loaded
        // the course file.
        ImportIOFXMLActivity importer = next(events, ImportIOFXMLActivity.class, courseIntent);
        awaitResult(importer);
        chooseCourse(importer, courseIntent, course);
        // Results travel up the chain: importer to event screen, then event screen to home screen.
        shadowOf(events).receiveResult(courseIntent[0], Activity.RESULT_OK, shadowOf(importer).getResultIntent());
        shadowOf(home).receiveResult(eventIntent, Activity.RESULT_OK, shadowOf(events).getResultIntent());
    }

    @Test
    public void eventFromTheServerThenReloadedWithoutIt() throws Exception {
        home.findViewById(R.id.home_event_panel).performClick();
        Intent[] eventIntent = new Intent[1];
        ImportEventActivity events = next(home, ImportEventActivity.class, eventIntent);
        // Browses the server's Events folder and picks Spring Cup.
        pickRemote(events, "Events", "Spring Cup");
        awaitResult(events);
        assertTrue(ShadowToast.showedToast(home.getString(R.string.loading_kml_success_message)));

        // The Short course has three controls, as the assertion below checks; Long has four.
        chooseEventCourse(events, eventIntent[0], "Short");

        assertEquals("Spring Cup", ((TextView) home.findViewById(R.id.selected_event)).getText().toString());
        assertEquals(3, home.controls.size());
        // The event is saved locally under the folder name without the space.
        File folder = new File(MyOMapsApplication.eventsDir, "SpringCup");
        assertTrue(new File(folder, "SpringCup.kmz").exists());
        assertTrue(new File(folder, "SpringCup.kml").exists());
        assertTrue(new File(folder, "SpringCup.xml").exists());

        // With the server stopped and the controls cleared, the reload can only use the local
        // copy.
        server.stop();
        home.controls = null;
        home.findViewById(R.id.reload_events).performClick();
        events = next(home, ImportEventActivity.class, eventIntent);
        Intent[] reloadIntent = new Intent[1];
        ReloadEventActivity reload = next(events, ReloadEventActivity.class, reloadIntent);
        awaitResult(reload);
        shadowOf(events).receiveResult(reloadIntent[0], Activity.RESULT_OK, click(reload, "SpringCup"));
        awaitResult(events);
        chooseEventCourse(events, eventIntent[0], "Long");
        // After the reload, the event name shown is the local folder's name.
        assertEquals("SpringCup", ((TextView) home.findViewById(R.id.selected_event)).getText().toString());
        assertEquals(4, home.controls.size());
    }

    @Test
    public void courseFileFromTheServer() throws Exception {
        home.onOptionsItemSelected(new org.robolectric.fakes.RoboMenuItem(R.id.load_course_iof_xml));
        Intent[] importIntent = new Intent[1];
        ImportIOFXMLActivity importer = next(home, ImportIOFXMLActivity.class, importIntent);
        pickRemote(importer, "Courses", "night.xml");
        awaitResult(importer);
        chooseCourse(importer, importIntent, "Short");
        shadowOf(home).receiveResult(importIntent[0], Activity.RESULT_OK, shadowOf(importer).getResultIntent());
        assertEquals("Short", ((TextView) home.findViewById(R.id.selected_course)).getText().toString());
        assertEquals(3, home.controls.size());
    }

    @Test
    public void mapFromTheServer() throws Exception {
        home.onOptionsItemSelected(new org.robolectric.fakes.RoboMenuItem(R.id.import_kmz_map));
        Intent[] importIntent = new Intent[1];
        ImportKMZMapActivity importer = next(home, ImportKMZMapActivity.class, importIntent);
        pickRemote(importer, "Maps", "forest.kmz");
        shadowOf(home).receiveResult(importIntent[0], Activity.RESULT_OK, awaitResult(importer));
        assertEquals("forest.kmz", ((TextView) home.findViewById(R.id.selected_map)).getText().toString());
        // The map's KMZ holds two ground overlays, and both are loaded.
        assertEquals(2, TrackListActivity.groundOverlays.size());

        // The next browse starts in Maps, and "Up" goes on to the server's root, where Courses is.
        home.onOptionsItemSelected(new org.robolectric.fakes.RoboMenuItem(R.id.import_kmz_map));
        importer = next(home, ImportKMZMapActivity.class, importIntent);
        // The importer opens the remote browser at once, starting in Maps.
        RemoteFileSystemActivity browser = next(importer, RemoteFileSystemActivity.class, new Intent[1]);
        awaitResult(browser);
        click(browser, "Up");
        click(browser, "Courses");
        // Opening a folder keeps the browser open.
        assertTrue(!browser.isFinishing());
    }

    @Test
    public void serverThatIsNotRunningGivesTheNoConnectionMessage() throws Exception {
        // The server is stopped before browsing, so the browser fails to connect.
        server.stop();
        home.findViewById(R.id.home_event_panel).performClick();
        ImportEventActivity events = next(home, ImportEventActivity.class, new Intent[1]);
        RemoteFileSystemActivity browser = next(events, RemoteFileSystemActivity.class, new Intent[1]);
        awaitResult(browser);
        assertEquals(browser.getString(R.string.no_internet_connection_warning_message), ShadowToast.getTextOfLatestToast());
        // On that failure the browser's result names "Up".
        assertEquals("Up", shadowOf(browser).getResultIntent().getStringExtra("nameResult"));
    }
}
