package au.com.dravovia.myomaps;

import android.support.v4.app.FragmentActivity;

import au.com.dravovia.myomaps.models.MapControlPoint;

import com.google.android.gms.maps.model.GroundOverlayOptions;

import java.util.ArrayList;

/**
 * The list of recorded tracks, and the map state that the map screens share.
 */
public class TrackListActivity extends FragmentActivity {

    public static ArrayList<MapControlPoint> selectedControls = new ArrayList<MapControlPoint>();
    public static ArrayList<MapControlPoint> courseControls = new ArrayList<MapControlPoint>();
    public static ArrayList<GroundOverlayOptions> groundOverlays = new ArrayList<GroundOverlayOptions>();
    public static boolean allControls;
    public static String selectedTrack = "";
    public static String mapFilePath;
    /** The O-map image placed on the map; the empty literal means none. */
    public static String overlayImagePath = "";
    public static double overlayLatitude;
    public static double overlayLongitude;
    public static float overlayAnchorU;
    public static float overlayAnchorV;
    public static float overlayBearing;
    public static float overlayWidth;
    public static float overlayHeight;
    public static float overlayTransparency;
}
