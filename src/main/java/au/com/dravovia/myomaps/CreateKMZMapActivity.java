/*
 * Turns an image with two placed pins into a geo-referenced KMZ. The export button checks the pins
 * held by CreateKMZZoomImageActivity, parses four typed coordinates into pinPoints and starts
 * CreateKMZFolderLoadTask. The static helpers build a RouteGeometry into mapFolder, start
 * CreateKMZMapExportTask and write the KMZ file from mapFolder and imagePath. A request-456 result
 * supplies a file name and starts CreateKMZUploadTask. A request-123 result supplies a folder into
 * which kmzFilePath is copied under that name.
 */
package au.com.dravovia.myomaps;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import au.com.dravovia.myomaps.models.GeoReferencedMap;
import au.com.dravovia.myomaps.models.RouteGeometry;
import au.com.dravovia.myomaps.network.KmzUtils;
import au.com.dravovia.myomaps.network.RemoteFiles;
import au.com.dravovia.myomaps.ui.MapPin;
import au.com.dravovia.myomaps.ui.ZoomImageView;

import com.google.api.client.extensions.android.http.AndroidHttp;
import com.google.api.client.json.gson.GsonFactory;
import com.google.api.services.drive.Drive;
import com.google.android.gms.maps.model.LatLng;
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;

import java.io.File;

/**
 * Geo-references the image whose two pins were placed: the user gives the latitude and longitude
 * of the red and the yellow pin; the KMZ is then made, named and saved to a local folder, to
 * Drive or to the map server, as the server location says.
 */
public class CreateKMZMapActivity extends Activity {

    /**
     * Filled by prepareFolderFiles and read by createKmzFile, so it must be set before the KMZ is
     * made.
     */
    RouteGeometry mapFolder;
    String imagePath;
    String kmzFilePath;
    /**
     * Set from a request-456 result and appended to the folder chosen in a later request-123
     * result.
     */
    String fileName;
    GoogleAccountCredential credential;
    Drive driveService;
    /**
     * Latitude A, longitude A, latitude B, longitude B, in the order of the four input fields;
     * null until export is tapped.
     */
    private double[] pinPoints;

    /**
     * Builds a Drive client on whatever credential is assigned at the time of the call.
     */
    Drive buildDriveService() {
        return new Drive.Builder(AndroidHttp.newCompatibleTransport(), new GsonFactory(), credential).build();
    }

    /** Fills the geometry from the pins and the points given. Runs on a worker thread. */
    static void prepareFolderFiles(CreateKMZMapActivity activity) {
        // Index 0 is the red pin and index 1 the yellow one; the export button only starts work
        // when at least two pins exist.
        MapPin red = CreateKMZZoomImageActivity.pins.get(0);
        MapPin yellow = CreateKMZZoomImageActivity.pins.get(1);
        RouteGeometry geometry = new RouteGeometry();
        // Pin positions are rounded to whole pixels, so 120.5 becomes 121 and 120.4 becomes 120.
        geometry.pointA = new Point(Math.round(red.mapX), Math.round(red.mapY));
        geometry.pointB = new Point(Math.round(yellow.mapX), Math.round(yellow.mapY));
        // Pin A pairs with the first two parsed values and pin B with the last two.
        geometry.latLngA = new LatLng(activity.pinPoints[0], activity.pinPoints[1]);
        geometry.latLngB = new LatLng(activity.pinPoints[2], activity.pinPoints[3]);
        geometry.width = CreateKMZZoomImageActivity.imageWidth;
        geometry.height = CreateKMZZoomImageActivity.imageHeight;
        // Assigned only after every field is filled, so mapFolder never holds a half-built
        // geometry from this method.
        activity.mapFolder = geometry;
    }

    static void onFolderLoaded(CreateKMZMapActivity activity) {
        new CreateKMZMapExportTask(activity).execute();
    }

    /**
     * Makes the KMZ: the image turned by the geometry's quarter turns, and its box turned by what
     * is left of the bearing offset. Runs on a worker thread.
     */
    static File createKmzFile(CreateKMZMapActivity activity) {
        RouteGeometry geometry = activity.mapFolder;
        GeoReferencedMap map = new GeoReferencedMap();
        // Bounds and image rotation are copied as the geometry holds them; nothing is derived from
        // the pins here.
        map.north = geometry.northLatitude;
        map.south = geometry.southLatitude;
        map.east = geometry.eastLongitude;
        map.west = geometry.westLongitude;
        map.imageRotation = geometry.rotation;
        // Negates the sum of bearing offset and rotation and wraps it into -180 to below 180. For
        // a sum of 200: -200 % 360 is -200, plus 540 is 340, % 360 is 340, minus 180 gives 160.
        // The +540 keeps the value positive before the second %.
        map.rotation = (-(geometry.bearingOffset + geometry.rotation) % 360 + 540) % 360 - 180;
        return KmzUtils.createKmz(map, activity.imagePath);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.create_kmz_map);
        // The intent extra wins; without it the path the zoom view last showed is used.
        imagePath = getIntent().getStringExtra("imagePath");
        if (imagePath == null) {
            imagePath = ZoomImageView.imagePath;
        }
        findViewById(R.id.create_kmz_export).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Needs an image and two pins; any pin past the second is ignored, since only
                // indexes 0 and 1 are read.
                if (imagePath == null || CreateKMZZoomImageActivity.pins.size() < 2) {
                    Toast.makeText(CreateKMZMapActivity.this, R.string.create_kmz_pins_missing, Toast.LENGTH_LONG).show();
                    return;
                }
                int[] fields = {R.id.create_kmz_latitude_a, R.id.create_kmz_longitude_a, R.id.create_kmz_latitude_b, R.id.create_kmz_longitude_b};
                // A fresh array on each tap; if parsing fails it stays partly filled and no task
                // starts.
                pinPoints = new double[4];
                try {
                    for (int i = 0; i < 4; i++) {
                        // "-33.86" parses, while an empty field or text such as "abc" throws
                        // NumberFormatException.
                        pinPoints[i] = Double.parseDouble(((TextView) findViewById(fields[i])).getText().toString());
                    }
                } catch (NumberFormatException e) {
                    ((TextView) findViewById(fields[0])).setError(getString(R.string.create_kmz_latitude));
                    // The error is always shown on the first field, whichever field failed.
                    return;
                }
                new CreateKMZFolderLoadTask(CreateKMZMapActivity.this).execute();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled results are dropped before data is read, so data is only used on RESULT_OK.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == 456) {
            fileName = data.getStringExtra("name");
            new CreateKMZUploadTask(this).execute();
        } else if (requestCode == 123) {
            // Folder "/sdcard/maps" and name "a.kmz" give "/sdcard/maps/a.kmz". The toast appears
            // only when copyFile returns true.
            if (RemoteFiles.copyFile(kmzFilePath, data.getStringExtra("pathResult") + "/" + fileName)) {
                Toast.makeText(this, R.string.save_kmz_file_successfully, Toast.LENGTH_LONG).show();
            }
        }
    }
}
