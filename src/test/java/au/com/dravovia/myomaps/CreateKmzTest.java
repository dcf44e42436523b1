/*
 * Tests making a KMZ from a map image. Pins are placed on an image, and the map screen gets a
 * latitude and longitude for each pin. The export is then named, saved into a chosen folder and
 * imported again from home. Its ground overlay's box and bearing are checked against values worked
 * out from the pins. Other cases check a file that is not an image, and the upload of a KMZ to a
 * map server or to a Drive folder.
 */
package au.com.dravovia.myomaps;

import static au.com.dravovia.myomaps.AppTestSupport.awaitResult;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TextView;

import au.com.dravovia.myomaps.ui.MapPin;

import com.google.android.gms.maps.model.GroundOverlayOptions;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class CreateKmzTest {

    private HomeActivity home;
    private CreateKMZLandingActivity landing;

    @Before
    public void openLanding() {
        // External storage is reported as mounted before home is started.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        home = AppTestSupport.startHome("local_file_system").get();
        home.onOptionsItemSelected(new RoboMenuItem(R.id.track_list_create_kmz));
        landing = Robolectric.buildActivity(CreateKMZLandingActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
    }

    /**
     * Opens the chooser from the landing screen, answers it with the path, and returns what the
     * landing starts next, or null when it starts nothing.
     */
    private Intent pickImage(String path) {
        landing.findViewById(R.id.choose_local_image).performClick();
        Intent chooser = shadowOf(landing).getNextStartedActivityForResult().intent;
        // Takes the next plain start off the queue, so the intent returned at the end is one
        // started after the result arrives.
        shadowOf(landing).getNextStartedActivity();
        shadowOf(landing).receiveResult(chooser, Activity.RESULT_OK, new Intent().putExtra("pathResult", path));
        return shadowOf(landing).getNextStartedActivity();
    }

    private static void doubleTap(android.view.View view, float x, float y) {
        // Two taps 100 ms apart at one point, each 10 ms from down to up; each double tap places
        // one pin, as the two-pin assertion below expects.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t + 100, t + 100, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t + 100, t + 110, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** Gives the pins their points on the map screen, exports, names and saves the KMZ, and imports it from the home screen; its overlay. */
    private GroundOverlayOptions exportAndImport(String fileName, double latA, double lngA, double latB, double lngB) throws Exception {
        landing.findViewById(R.id.open_map).performClick();
        CreateKMZMapActivity map = Robolectric.buildActivity(CreateKMZMapActivity.class, shadowOf(landing).getNextStartedActivity()).setup().get();
        ((TextView) map.findViewById(R.id.create_kmz_latitude_a)).setText(String.valueOf(latA));
        ((TextView) map.findViewById(R.id.create_kmz_longitude_a)).setText(String.valueOf(lngA));
        ((TextView) map.findViewById(R.id.create_kmz_latitude_b)).setText(String.valueOf(latB));
        ((TextView) map.findViewById(R.id.create_kmz_longitude_b)).setText(String.valueOf(lngB));
        map.findViewById(R.id.create_kmz_export).performClick();
        // Waits for the export task before the name screen is taken from the map.
        awaitResult(map);

        Intent[] nameIntent = new Intent[1];
        WriteKMZNameActivity name = AppTestSupport.next(map, WriteKMZNameActivity.class, nameIntent);
        ((TextView) name.findViewById(R.id.name)).setText(fileName);
        name.findViewById(R.id.write_kmz_name_save).performClick();
        // The name screen's result goes back to the map screen, which then asks for a folder.
        shadowOf(map).receiveResult(nameIntent[0], Activity.RESULT_OK, shadowOf(name).getResultIntent());
        awaitResult(map);
        Intent folder = shadowOf(map).getNextStartedActivityForResult().intent;
        // Style 2 is the chooser's folder mode.
        assertEquals(2, folder.getIntExtra("selectStyle", 0));
        File target = Files.createTempDirectory("maps").toFile();
        shadowOf(map).receiveResult(folder, Activity.RESULT_OK, new Intent().putExtra("pathResult", target.getPath()));
        File kmz = new File(target, fileName + ".kmz");
        assertTrue(kmz.isFile());

        home.findViewById(R.id.home_map_panel).performClick();
        Intent[] importIntent = new Intent[1];
        ImportKMZMapActivity importer = AppTestSupport.next(home, ImportKMZMapActivity.class, importIntent);
        Intent chooser = shadowOf(importer).getNextStartedActivityForResult().intent;
        shadowOf(importer).receiveResult(chooser, Activity.RESULT_OK, new Intent().putExtra("pathResult", kmz.getPath()));
        awaitResult(importer);
        return TrackListActivity.groundOverlays.get(0);
    }

    @Test
    public void pinnedImageBecomesAKmzSavedLocallyThatImportsWithTheGivenPoints() throws Exception {
        File image = new File(home.getCacheDir(), "forest.png");
        Files.copy(MapImportTest.PNG.toPath(), image.toPath());
        CreateKMZZoomImageActivity zoom = Robolectric.buildActivity(CreateKMZZoomImageActivity.class, pickImage(image.getPath())).setup().get();
        // Double taps at (40, 60) and then (200, 300) give the red pin first and the yellow one
        // second.
        doubleTap(zoom.view, 40, 60);
        doubleTap(zoom.view, 200, 300);
        zoom.view.draw(new Canvas(Bitmap.createBitmap(zoom.view.getWidth(), zoom.view.getHeight(), Bitmap.Config.ARGB_8888)));
        assertEquals(2, CreateKMZZoomImageActivity.pins.size());
        MapPin red = CreateKMZZoomImageActivity.pins.get(0);
        MapPin yellow = CreateKMZZoomImageActivity.pins.get(1);

        // A north-up map at 10 m a pixel: the points follow from the pins' image pixels.
        double mpp = 10;
        double latA = -33.86;
        double lngA = 151.2;
        double perLng = 111320 * Math.cos(Math.toRadians(latA));
        // The code divides metres by 111195 to get degrees of latitude, and by perLng, about
        // 92,440 at -33.86, to get degrees of longitude. Image rows grow downwards, so a yellow
        // pin 50 rows below red puts B 500 m, about 0.0045 degrees, south of A.
        double latB = latA - (Math.round(yellow.mapY) - Math.round(red.mapY)) * mpp / 111195;
        double lngB = lngA + (Math.round(yellow.mapX) - Math.round(red.mapX)) * mpp / perLng;
        GroundOverlayOptions overlay = exportAndImport("forest2", latA, lngA, latB, lngB);
        int width = CreateKMZZoomImageActivity.imageWidth;
        int height = CreateKMZZoomImageActivity.imageHeight;
        // The box edges follow from red's pixel offset from the top-left corner and from the image
        // size at 10 m a pixel: north lies above red by its row, and west lies left of red by its
        // column.
        double north = latA + Math.round(red.mapY) * mpp / 111195;
        double south = north - height * mpp / 111195;
        double west = lngA - Math.round(red.mapX) * mpp / perLng;
        double east = west + width * mpp / perLng;
        // 2e-5 degrees is about 2 m of latitude.
        assertEquals(north, overlay.bounds.northeast.latitude, 2e-5);
        assertEquals(south, overlay.bounds.southwest.latitude, 2e-5);
        assertEquals(west, overlay.bounds.southwest.longitude, 2e-5);
        assertEquals(east, overlay.bounds.northeast.longitude, 2e-5);

        // An image whose north is 12 degrees counterclockwise from up, so that up is 12 degrees east of north, and one
        // lying on its side, up 78 degrees east of north, whose tile is turned a quarter clockwise so that its up is 12
        // degrees west of north: each pin, placed on the tile fitted to the box and turned clockwise by the bearing
        // about its centre, lands on its point.
        double right = (Math.round(yellow.mapX) - Math.round(red.mapX)) * mpp;
        // Offsets from red to yellow in metres, right and up on the image; up is red's row minus
        // yellow's because rows grow downwards.
        double up = (Math.round(red.mapY) - Math.round(yellow.mapY)) * mpp;
        MapPin[] pins = {red, yellow};
        for (int quarter = 0; quarter < 2; quarter++) {
            // The turn is 12 degrees for the tilted image and 78 for the one on its side.
            double turn = Math.toRadians(12 + 66 * quarter);
            // Rotates the (right, up) offset clockwise by the turn: north is up times cos minus
            // right times sin, and east is right times cos plus up times sin. The first row keeps
            // A for the red pin.
            double[][] points = {{latA, lngA}, {latA + (up * Math.cos(turn) - right * Math.sin(turn)) / 111195,
                    lngA + (right * Math.cos(turn) + up * Math.sin(turn)) / perLng}};
            overlay = exportAndImport("forest" + (3 + quarter), latA, lngA, points[1][0], points[1][1]);
            // The sideways image's overlay is expected at 348, that is 12 degrees west of north,
            // because its tile is turned a quarter.
            assertEquals(quarter == 0 ? 12 : 348, overlay.bearing, 0.5);
            double bearing = Math.toRadians(overlay.bearing);
            for (int i = 0; i < 2; i++) {
                // Each pin as a fraction of the image width and height.
                double x = Math.round(pins[i].mapX) / (double) width;
                double y = Math.round(pins[i].mapY) / (double) height;
                // Metres east and north of the box centre on the unturned tile; for the sideways
                // image the tile is turned a quarter, so east comes from the row and north from
                // the column.
                double e = (quarter == 0 ? x - 0.5 : 0.5 - y) * (overlay.bounds.northeast.longitude - overlay.bounds.southwest.longitude) * perLng;
                double n = (quarter == 0 ? 0.5 - y : 0.5 - x) * (overlay.bounds.northeast.latitude - overlay.bounds.southwest.latitude) * 111195;
                float[] metres = new float[1];
                // The offset, turned clockwise by the overlay's bearing and added to the box
                // centre, must land within 15 m of the pin's expected point.
                Location.distanceBetween(points[i][0], points[i][1],
                        (overlay.bounds.northeast.latitude + overlay.bounds.southwest.latitude) / 2 + (n * Math.cos(bearing) - e * Math.sin(bearing)) / 111195,
                        (overlay.bounds.northeast.longitude + overlay.bounds.southwest.longitude) / 2 + (e * Math.cos(bearing) + n * Math.sin(bearing)) / perLng, metres);
                assertTrue(metres[0] + " m", metres[0] < 15);
            }
        }
    }

    @Test
    public void aPickedFileThatIsNotAnImageShowsTheMessage() {
        // Nothing is started for a text file, so pickImage returns null.
        assertEquals(null, pickImage("/sdcard/notes.txt"));
        assertEquals(landing.getString(R.string.choose_image_error_message), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theKmzGoesToDriveOrToTheServerAsTheServerLocationSays() throws Exception {
        File root = Files.createTempDirectory("mapserver").toFile();
        mapserver.MapServer server = new mapserver.MapServer(root, 0);
        File drive = Files.createTempDirectory("drive").toFile();
        new File(drive, "ann@example.com/ao").mkdirs();
        // Drive uploads go to this folder, under the account name and an ao subfolder, as the file
        // check at the end shows.
        System.setProperty("myomaps.drive.folder", drive.getPath());
        try {
            // The server address is stored in the app settings before either upload.
            home.getSharedPreferences("APP_SETTINGS_KEY", 0).edit()
                    .putString(au.com.dravovia.myomaps.network.RemoteFiles.SERVER_ADDRESS_KEY, server.address()).commit();
            File kmz = MapImportTest.twoOverlayKmz();
            for (String location : new String[] {au.com.dravovia.myomaps.network.RemoteFiles.MAP_SERVER, "https://drive.google.com"}) {
                // Reset so that each round checks its own success toast.
                ShadowToast.reset();
                MyOMapsApplication.saveServerLocation(location);
                MyOMapsApplication.saveGmail("ann@example.com");
                CreateKMZMapActivity map = Robolectric.buildActivity(CreateKMZMapActivity.class).setup().get();
                // Skips the pins and the name screen: the KMZ path is set directly, and the name
                // result with shared.kmz is fed to onActivityResult.
                map.kmzFilePath = kmz.getPath();
                map.onActivityResult(456, Activity.RESULT_OK, new Intent().putExtra("name", "shared.kmz"));
                awaitResult(map);
                assertEquals(map.getString(R.string.save_kmz_file_successfully), ShadowToast.getTextOfLatestToast());
            }
            // One upload landed on the server and the other in the Drive folder.
            assertTrue(new File(root, "uploads/UploadKMZToServer/shared.kmz").isFile());
            assertTrue(new File(drive, "ann@example.com/ao/shared.kmz").isFile());
        } finally {
            // The server is stopped even when an assertion fails.
            server.stop();
        }
    }
}
