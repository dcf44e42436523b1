/*
 * Imports maps through the import activities and checks the static overlay state on
 * TrackListActivity. The cases are a KMZ zip with two ground overlays in a Folder, a file that is
 * not a zip, and a PNG with a world file. Each import follows one chain: home starts the importer
 * for result, the importer starts a file chooser, the test answers with the file path in
 * "pathResult", then waits for the importer's result. The KMZ test goes on to import an IOF course
 * with map positions only, which is placed using the stored map bounds.
 */
package au.com.dravovia.myomaps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;


import com.google.android.gms.maps.model.GroundOverlayOptions;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class MapImportTest {

    /**
     * The test image; the width checks below treat it as 24 pixels on a side.
     */
    static final File PNG = new File("src/main/res/drawable/red_dot.png");

    private HomeActivity home;

    @Before
    public void startHome() {
        home = AppTestSupport.startHome("local_file_system").get();
    }

    /**
     * East and west are fixed at 151.21 and 151.20, and the rotation element is left out when the
     * argument is null.
     */
    static String box(String north, String south, String rotation) {
        return "<LatLonBox><north>" + north + "</north><south>" + south + "</south><east>151.21</east><west>151.20</west>"
                + (rotation == null ? "" : "<rotation>" + rotation + "</rotation>") + "</LatLonBox>";
    }

    /** A KMZ whose Folder holds two ground overlays, the second without rotation. */
    static File twoOverlayKmz() throws Exception {
        // The name forest.kmz is what home later shows as the selected map.
        File kmz = new File(RuntimeEnvironment.getApplication().getCacheDir(), "forest.kmz");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(kmz))) {
            // doc.kml holds the overlays, whose hrefs point to the image entries added to the same
            // zip below.
            zip.putNextEntry(new ZipEntry("doc.kml"));
            zip.write(("<?xml version=\"1.0\" encoding=\"UTF-8\"?><kml xmlns=\"http://www.opengis.net/kml/2.2\"><Folder><name>Forest</name>"
                    + "<GroundOverlay><name>a</name><Icon><href>files/sub/a.png</href></Icon>" + box("-33.85", "-33.86", "10") + "</GroundOverlay>"
                    + "<GroundOverlay><name>b</name><Icon><href>files/sub/b.png</href></Icon>" + box("-33.86", "-33.87", null) + "</GroundOverlay>"
                    + "</Folder></kml>").getBytes("UTF-8"));
            for (String name : new String[] {"files/sub/a.png", "files/sub/b.png"}) {
                zip.putNextEntry(new ZipEntry(name));
                zip.write(Files.readAllBytes(PNG.toPath()));
            }
        }
        return kmz;
    }

    /**
     * importIntent is an out parameter: it returns the intent home started, which the caller needs
     * to deliver the importer's result back to home.
     */
    private ImportKMZMapActivity pickKmz(File kmz, Intent[] importIntent) throws Exception {
        home.findViewById(R.id.home_map_panel).performClick();
        importIntent[0] = shadowOf(home).getNextStartedActivityForResult().intent;
        ImportKMZMapActivity importer = Robolectric.buildActivity(ImportKMZMapActivity.class, importIntent[0]).setup().get();
        Intent chooser = shadowOf(importer).getNextStartedActivityForResult().intent;
        // The chooser's answer carries the KMZ path, after which the importer reads the file and
        // sets its own result.
        shadowOf(importer).receiveResult(chooser, Activity.RESULT_OK, new Intent().putExtra("pathResult", kmz.getPath()));
        AppTestSupport.awaitResult(importer);
        return importer;
    }

    @Test
    public void kmzWithTwoOverlaysInAFolderReachesHomeAndPlacesAMapPositionCourse() throws Exception {
        Intent[] importIntent = new Intent[1];
        ImportKMZMapActivity importer = pickKmz(twoOverlayKmz(), importIntent);
        shadowOf(home).receiveResult(importIntent[0], Activity.RESULT_OK, shadowOf(importer).getResultIntent());
        assertEquals("forest.kmz", ((TextView) home.findViewById(R.id.selected_map)).getText().toString());

        assertEquals(2, TrackListActivity.groundOverlays.size());
        GroundOverlayOptions first = TrackListActivity.groundOverlays.get(0);
        // The bounds come from the first box: south -33.86 and west 151.20 form the southwest
        // corner, north -33.85 the northeast.
        assertEquals(-33.86, first.bounds.southwest.latitude, 1e-9);
        assertEquals(151.20, first.bounds.southwest.longitude, 1e-9);
        assertEquals(-33.85, first.bounds.northeast.latitude, 1e-9);
        // The KML rotation of 10 becomes a bearing of 360 - 10 = 350; the second overlay has no
        // rotation, so its bearing is 0.
        assertEquals(350f, first.bearing, 1e-4);
        assertEquals(0f, TrackListActivity.groundOverlays.get(1).bearing, 1e-4);
        assertTrue(!MyOMapsApplication.buildRouteState().isEmpty());

        // A course with map positions only is placed through the stored map bounds: the start, at the map's own
        // position, near the centre of the first overlay (off by the 10 degree turn about its corner), the rest on the map.
        ListIOFCourseActivity courses = Robolectric.buildActivity(ListIOFCourseActivity.class, courseListIntent()).setup().get();
        Intent result = AppTestSupport.awaitResult(courses);
        java.util.ArrayList<au.com.dravovia.myomaps.models.MapControlPoint> controls = result.getParcelableArrayListExtra("SELECTED_CONTROLS");
        assertEquals(4, controls.size());
        // The start should lie within 0.0015 degrees of the first overlay's centre, (-33.85 +
        // -33.86) / 2 = -33.855 and (151.20 + 151.21) / 2 = 151.205.
        assertEquals(-33.855, controls.get(0).latitude, 0.0015);
        assertEquals(151.205, controls.get(0).longitude, 0.0015);
        // Every control, the start included, must lie within 0.01 degrees of the map area.
        for (au.com.dravovia.myomaps.models.MapControlPoint control : controls) {
            assertEquals(-33.86, control.latitude, 0.01);
            assertEquals(151.205, control.longitude, 0.01);
        }
    }

    /** The course list that the course import opens for the map-position course. */
    private Intent courseListIntent() throws Exception {
        // Built without an intent; on setup it starts the file chooser for result.
        ImportIOFXMLActivity importer = Robolectric.buildActivity(ImportIOFXMLActivity.class).setup().get();
        Intent chooser = shadowOf(importer).getNextStartedActivityForResult().intent;
        shadowOf(importer).receiveResult(chooser, Activity.RESULT_OK,
                new Intent().putExtra("pathResult", AppTestSupport.copyResource("/courses/map_course.xml").getPath()));
        AppTestSupport.awaitResult(importer);
        // After the import, the importer starts the course list for result, and that intent is
        // returned.
        return shadowOf(importer).getNextStartedActivityForResult().intent;
    }

    @Test
    public void kmzThatIsNotAZipShowsTheError() throws Exception {
        File bad = new File(RuntimeEnvironment.getApplication().getCacheDir(), "bad.kmz");
        try (FileWriter w = new FileWriter(bad)) {
            w.write("not a zip");
        }
        ImportKMZMapActivity importer = pickKmz(bad, new Intent[1]);
        // Text that is not a zip makes the importer show the loading error toast.
        assertEquals(importer.getString(R.string.loading_bitmap_error_message), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void oMapImageWithWorldFileIsPlacedAsTheMap() throws Exception {
        File image = new File(RuntimeEnvironment.getApplication().getCacheDir(), "omap.png");
        Files.copy(PNG.toPath(), image.toPath());
        try (FileWriter w = new FileWriter(image.getPath() + "w")) {
            // World file lines, in order: x pixel size, two rotation terms, negative y pixel size,
            // then the longitude and latitude of the top-left corner. The file sits beside the
            // image as "omap.pngw".
            w.write("0.0001\n0\n0\n-0.0001\n151.2\n-33.85\n");
        }
        home.onOptionsItemSelected(new org.robolectric.fakes.RoboMenuItem(R.id.Import_O_Map));
        Intent intent = shadowOf(home).getNextStartedActivityForResult().intent;
        FNEImportOMap importer = Robolectric.buildActivity(FNEImportOMap.class, intent).setup().get();
        Intent chooser = shadowOf(importer).getNextStartedActivityForResult().intent;
        shadowOf(importer).receiveResult(chooser, Activity.RESULT_OK, new Intent().putExtra("pathResult", image.getPath()));
        AppTestSupport.awaitResult(importer);

        assertTrue(importer.isFinishing());
        // The overlay position is the world file's top-left point, 151.2 and -33.85.
        assertEquals(image.getPath(), TrackListActivity.overlayImagePath);
        assertEquals(-33.85, TrackListActivity.overlayLatitude, 1e-9);
        assertEquals(151.2, TrackListActivity.overlayLongitude, 1e-9);
        // 24 pixels of 0.0001 degrees of longitude at 33.85 south.
        assertEquals(24 * 0.0001 * 111320 * Math.cos(Math.toRadians(33.85)), TrackListActivity.overlayWidth, 0.01);
        assertEquals(24 * 0.0001 * 111320, TrackListActivity.overlayHeight, 0.01);

        // Turned 15 degrees clockwise with 5 m pixels: the row runs east-south-east, the column south-south-west.
        double perLongitude = 111320 * Math.cos(Math.toRadians(35.27));
        double cos = 5 * Math.cos(Math.toRadians(15));
        double sin = 5 * Math.sin(Math.toRadians(15));
        // importMap is static and takes a stream, so the rotated case runs without the activity.
        // Each term is 5 m times cos or sin 15°, turned into degrees. Converting back to metres
        // gives 5 m pixels at 15°, so the sides are 24 × 5 = 120 m and the bearing is 15.
        FNEImportOMap.importMap(new java.io.ByteArrayInputStream((cos / perLongitude + "\n" + -sin / 111320 + "\n" + -sin / perLongitude
                + "\n" + -cos / 111320 + "\n149.095\n-35.27\n").getBytes()));
        assertEquals(15, TrackListActivity.overlayBearing, 0.01);
        assertEquals(24 * 5, TrackListActivity.overlayWidth, 0.01);
        assertEquals(24 * 5, TrackListActivity.overlayHeight, 0.01);
    }
}
