package au.com.dravovia.myomaps;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;

import au.com.dravovia.myomaps.models.ServerFile;

import com.google.api.client.extensions.android.http.AndroidHttp;
import com.google.api.client.json.gson.GsonFactory;
import com.google.api.services.drive.Drive;
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import processing.files.SelectActivity;

/**
 * Imports an O-map: an image and its world file (the image's name followed by "w") placed on the
 * map. The world file's six lines are the pixel width and the two rotation terms in degrees, the
 * pixel height (negative) and the longitude and latitude of the upper left pixel.
 */
public class FNEImportOMap extends Activity {

    GoogleAccountCredential credential;
    Drive driveService;
    String localFilePath;

    Drive getDriveService() {
        return new Drive.Builder(AndroidHttp.newCompatibleTransport(), new GsonFactory(), credential).build();
    }

    /** Reads the world file and places the image of TrackListActivity.mapFilePath as the map overlay. */
    static void importMap(InputStream in) {
        // A null stream leaves the current overlay untouched.
        if (in == null) {
            return;
        }
        double[] values = new double[6];
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(in));
            // Exactly six lines are read. A missing line or a non-number is caught below, and the
            // overlay stays as it was.
            for (int i = 0; i < 6; i++) {
                values[i] = Double.parseDouble(reader.readLine().trim());
            }
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
            return;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Only the image's size is read, not its pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(TrackListActivity.mapFilePath, options);
        double latitude = values[5];
        // Metres per degree at the upper left corner's latitude. At 60° the cosine is 0.5, giving
        // 55660 m per degree of longitude.
        double metersPerDegreeLongitude = 111320.0 * Math.cos(Math.toRadians(latitude));
        double metersPerDegreeLatitude = 111320.0;
        // A column steps values[0] degrees east and values[1] north; a row values[2] east and values[3] north.
        double pixelWidth = Math.hypot(values[0] * metersPerDegreeLongitude, values[1] * metersPerDegreeLatitude);
        double pixelHeight = Math.hypot(values[2] * metersPerDegreeLongitude, values[3] * metersPerDegreeLatitude);
        TrackListActivity.overlayImagePath = TrackListActivity.mapFilePath;
        TrackListActivity.overlayLatitude = latitude;
        TrackListActivity.overlayLongitude = values[4];
        // Anchor 0,0 is the image's upper left corner, the point the world file places.
        TrackListActivity.overlayAnchorU = 0f;
        TrackListActivity.overlayAnchorV = 0f;
        // Clockwise from north: a row turned clockwise steps south of east.
        TrackListActivity.overlayBearing = (float) Math.toDegrees(Math.atan2(-values[1] * metersPerDegreeLatitude, values[0] * metersPerDegreeLongitude));
        // Metres per pixel times pixel count, e.g. 0.5 m × 4000 px = 2000 m.
        TrackListActivity.overlayWidth = (float) (pixelWidth * options.outWidth);
        TrackListActivity.overlayHeight = (float) (pixelHeight * options.outHeight);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String location = MyOMapsApplication.getServerLocation();
        if ("local_file_system".equals(location)) {
            Intent in = new Intent(this, SelectActivity.class);
            in.putExtra("extraPath", Environment.getExternalStorageDirectory().getAbsolutePath());
            in.putExtra("selectStyle", 1);
            // Request 123 is the local picker; any other request code is handled as the remote
            // pick (222).
            startActivityForResult(in, 123);
        } else {
            Intent in = new Intent(this, RemoteFileSystemActivity.class);
            in.putExtra("selectedPath", "ao");
            in.putExtra("selectedServer", location);
            in.putExtra("typeOfFileRequired", "MAP");
            startActivityForResult(in, 222);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled pick closes the screen.
        if (resultCode != RESULT_OK) {
            finish();
            return;
        }
        if (requestCode == 123) {
            localFilePath = data.getStringExtra("pathResult");
            new FileLoadTask(this).execute();
        } else {
            String name = data.getStringExtra("nameResult");
            new FileLoadTask(this).execute(new ServerFile(name, name, data.getStringExtra("pathResult"), ""));
        }
    }
}
