/*
 * Imports from Drive content kept in a temporary local folder named by a system property. The
 * folder is filled before home starts with a two-course file, a two-overlay KMZ and two PNG images
 * with world files. Most tests first choose Drive and an account in the server choice screen. They
 * then run a course and map import through the remote browser, list and download images for the
 * KMZ creator, or import an O-Map. The last case checks that without an account no images are
 * found.
 */
package au.com.dravovia.myomaps;

import static au.com.dravovia.myomaps.AppTestSupport.awaitResult;
import static au.com.dravovia.myomaps.AppTestSupport.click;
import static au.com.dravovia.myomaps.AppTestSupport.next;
import static au.com.dravovia.myomaps.AppTestSupport.pickRemote;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;
import android.widget.RadioGroup;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class DriveImportTest {

    private HomeActivity home;

    @Before
    public void fillDrive() throws Exception {
        File drive = Files.createTempDirectory("drive").toFile();
        System.setProperty("myomaps.drive.folder", drive.getPath());
        // Files sit under the account name and an ao subfolder.
        File ao = new File(drive, "ann@example.com/ao");
        ao.mkdirs();
        Files.copy(AppTestSupport.copyResource("/courses/two_courses.xml").toPath(), new File(ao, "course.xml").toPath());
        Files.copy(MapImportTest.twoOverlayKmz().toPath(), new File(ao, "forest.kmz").toPath());
        for (String image : new String[] {"a", "b"}) {
            Files.copy(MapImportTest.PNG.toPath(), new File(ao, image + ".png").toPath());
            // The world file gives pixel size, two rotation terms, negative pixel height, then
            // longitude 151.2 and latitude -33.85 of the top-left pixel; the O-Map test reads back
            // -33.85.
            Files.write(new File(ao, image + ".pngw").toPath(), "0.0001\n0\n0\n-0.0001\n151.2\n-33.85\n".getBytes());
        }
        home = AppTestSupport.startHome("local_file_system").get();
    }

    /** Chooses Google Drive and the account, as a user does in the server choice. */
    private void chooseDriveAccount() {
        // Checking the Drive button starts the account picker; answering it with an account name
        // must save that name as the app's account.
        ChooseServerLocationActivity chooser = Robolectric.buildActivity(ChooseServerLocationActivity.class).setup().get();
        ((RadioGroup) chooser.findViewById(R.id.servers)).check(R.id.google_drive);
        Intent picker = shadowOf(chooser).getNextStartedActivityForResult().intent;
        shadowOf(chooser).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra(AccountManager.KEY_ACCOUNT_NAME, "ann@example.com"));
        assertEquals("ann@example.com", MyOMapsApplication.getGmail());
    }

    @Test
    public void courseAndMapFromDrive() throws Exception {
        chooseDriveAccount();
        home.onOptionsItemSelected(new org.robolectric.fakes.RoboMenuItem(R.id.load_course_iof_xml));
        Intent[] importIntent = new Intent[1];
        ImportIOFXMLActivity importer = next(home, ImportIOFXMLActivity.class, importIntent);
        // Browses the remote files to course.xml and returns that pick to the import screen.
        pickRemote(importer, "course.xml");
        awaitResult(importer);
        Intent[] listIntent = new Intent[1];
        ListIOFCourseActivity courses = next(importer, ListIOFCourseActivity.class, listIntent);
        // Choosing Long in the course list gives the result handed to the import screen, whose own
        // result then goes to home.
        shadowOf(importer).receiveResult(listIntent[0], Activity.RESULT_OK, click(courses, "Long"));
        shadowOf(home).receiveResult(importIntent[0], Activity.RESULT_OK, shadowOf(importer).getResultIntent());
        assertEquals("Long", ((TextView) home.findViewById(R.id.selected_course)).getText().toString());

        home.findViewById(R.id.home_map_panel).performClick();
        // importIntent is reused, so slot 0 now holds the map import's intent.
        ImportKMZMapActivity maps = next(home, ImportKMZMapActivity.class, importIntent);
        pickRemote(maps, "forest.kmz");
        shadowOf(home).receiveResult(importIntent[0], Activity.RESULT_OK, awaitResult(maps));
        assertEquals("forest.kmz", ((TextView) home.findViewById(R.id.selected_map)).getText().toString());
        // The KMZ from twoOverlayKmz yields two overlays.
        assertEquals(2, TrackListActivity.groundOverlays.size());
    }

    @Test
    public void kmzCreatorListsAndDownloadsDriveImages() throws Exception {
        chooseDriveAccount();
        CreateKMZLandingActivity landing = Robolectric.buildActivity(CreateKMZLandingActivity.class).setup().get();
        landing.findViewById(R.id.choose_google_image).performClick();
        ListGoogleImages images = Robolectric.buildActivity(ListGoogleImages.class, shadowOf(landing).getNextStartedActivity()).setup().get();
        awaitResult(images);
        // Only the two PNG images are listed, not their world files or the other files.
        assertEquals(2, images.images.size());
        click(images, "b.png");
        Intent zoom = shadowOf(images).getNextStartedActivity();
        assertEquals(CreateKMZZoomImageActivity.class.getName(), zoom.getComponent().getClassName());
        // The tapped image is downloaded to a local file whose path is passed to the zoom screen.
        assertTrue(new File(zoom.getStringExtra("imagePath")).isFile());
    }

    @Test
    public void oMapFromDrive() throws Exception {
        chooseDriveAccount();
        home.onOptionsItemSelected(new org.robolectric.fakes.RoboMenuItem(R.id.Import_O_Map));
        FNEImportOMap importer = next(home, FNEImportOMap.class, new Intent[1]);
        pickRemote(importer, "a.png");
        awaitResult(importer);
        // The O-Map import closes itself once done.
        assertTrue(importer.isFinishing());
        // The latitude comes from the world file beside a.png.
        assertEquals(-33.85, TrackListActivity.overlayLatitude, 1e-9);
        assertTrue(new File(TrackListActivity.overlayImagePath).isFile());
    }

    @Test
    public void withoutAnAccountNoImagesAreFound() throws Exception {
        // Drive is chosen here without chooseDriveAccount, so no account is picked in this test.
        MyOMapsApplication.saveServerLocation("https://drive.google.com");
        ListGoogleImages images = Robolectric.buildActivity(ListGoogleImages.class).setup().get();
        awaitResult(images);
        // The toast names the png type.
        assertEquals(images.getString(R.string.files_not_found, "png"), ShadowToast.getTextOfLatestToast());
    }
}
