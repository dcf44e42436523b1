package au.com.dravovia.myomaps.util;

import android.graphics.PointF;

import au.com.dravovia.myomaps.models.GeoBounds;
import au.com.dravovia.myomaps.models.IOFCourse;
import au.com.dravovia.myomaps.models.MapControlPoint;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;

/**
 * Shared map state, with conversions from UTM and map coordinates to latitude and longitude
 */
public final class MapState {

    public static ArrayList<MapControlPoint> controlPoints = new ArrayList<MapControlPoint>();
    /** The singleton instance of this class */
    private static MapState instance;

    public boolean allControls;
    public boolean fromUtm;
    public boolean corpseMode;

    public int zone; //UTM zone
    public double scale; //Course scale
    public String hemisphere; //Hemisphere of which part of the earth the course situated in

    public PointF origin;
    public PointF startPoint;
    public PointF endPoint;
    public IOFCourse course;
    public GeoBounds courseSettings;

    /**
     * Get the singleton instance of the MapState class, ensuring that only one definition of state exists at a time.
     */
    public static MapState getInstance() {
        // Lazily created and unsynchronised, so it should be called from one thread only.
        if (instance == null) {
            instance = new MapState();
        }
        return instance;
    }

    public static ArrayList<MapControlPoint> getControlPoints() {
        return controlPoints;
    }

    /*
     * Translate from Universal Transverse Mercator (UTM) projection to latitude and longitude
     */
    public final LatLng toLatLng(double easting, double northing) {

        double deltaLon;

        double k0 = 0.9996;
        double E = 0.006694380066764658;
        double e1 = (1 - Math.sqrt(1 - E)) / (1 + Math.sqrt(1 - E));

        double N1, T1, C1, R1, D;

        double M, mu, phi1, J1, J2, J3, J4;

        double E1P = E / (1 - E);

        double M0 = 0;

        // The northing is passed in with the opposite sign
        northing = -northing;
        double M1 = "South".equals(hemisphere) ? (northing - 10000000) / k0 : northing / k0;

        double A = 6378137;

        double a0 = 1 - E / 4 - 3 * (E * E) / 64 - 5 * (E * E * E) / 256;

        M = M0 + M1 / (A * a0);

        mu = M;

        phi1 = mu + (3 * e1 / 2 - 27 * (e1 * e1 * e1) / 32) * Math.sin(2 * mu) + (21 * e1 * e1 / 16 - 55 * (e1 * e1 * e1 * e1) / 32) * Math.sin(4 * mu) + (151 * (e1 * e1 * e1) / 96) * Math.sin(6 * mu);

        N1 = A / Math.sqrt(1 - E * Math.sin(phi1) * Math.sin(phi1));

        T1 = Math.tan(phi1) * Math.tan(phi1);

        C1 = E1P * Math.cos(phi1) * Math.cos(phi1);

        R1 = A * (1 - E) / Math.pow((1 - E * Math.sin(phi1) * Math.sin(phi1)), 1.5);

        // The 500,000 m false easting is removed so that D is measured from the central meridian.
        D = (easting - 500000) / (N1 * k0);

        J1 = (5 + 3 * T1 + 10 * C1 - 4 * C1 * C1 - 9 * E1P);

        J2 = (61 + 90 * T1 + 298 * C1 + 45 * T1 * T1 - 252 * E1P - 3 * C1 * C1);

        double lat = (phi1 - (N1 * Math.tan(phi1) / R1) * (D * D / 2 - J1 * Math.pow(D, 4) / 24 + J2 * Math.pow(D, 6) / 720));
        lat = lat * (180 / Math.PI); //Convert from radians to degrees

        J3 = (1 + 2 * T1 + C1);

        J4 = (5 - 2 * C1 + 28 * T1 - 3 * C1 * C1 + 8 * E1P + 24 * T1 * T1);

        double lng = ((D - J3 * Math.pow(D, 3) / 6 + J4 * Math.pow(D, 5) / 120) / Math.cos(phi1));
        lng = lng * (180 / Math.PI); //Convert from radians to degrees

        // Needs to be converted to longitude according to UTM zone, so...
        deltaLon = 3 + ((zone - 1) * 6 - 180);
        lng += deltaLon;

        return new LatLng(lat, lng);
    }

    /**
     * Projects the map vector from point1 to point2 onto the earth, starting at
     * courseSettings.bottomLeft.
     */
    public final LatLng destination(PointF point1, PointF point2) {

        double distance, bearing;
        double lonfix, latd, lond;
        LatLng center;

        // Map units are converted to metres by scale/1000. Example: 100 units at scale 10000 is
        // 1000 m.
        distance = Math.sqrt(Math.pow((point2.x - point1.x) * scale / 1000, 2) + Math.pow((point2.y - point1.y) * scale / 1000, 2));

        // Calculate bearing in degrees, clockwise from map up
        bearing = (Math.atan2(point2.x - point1.x, -(point2.y - point1.y)) * 180 / Math.PI + 360) % 360;

        // Offset from the course settings
        lonfix = courseSettings.rotation;

        bearing -= lonfix;

        // Convert degrees to Radians
        center = courseSettings.bottomLeft;
        latd = center.latitude * (Math.PI / 180);
        lond = center.longitude * (Math.PI / 180);

        // Calculate new latitude
        double radiusOfEarth = 6371000.0;
        // Great-circle destination formula using a spherical earth of radius 6,371 km.
        double latNew = Math.asin(Math.sin(latd) * Math.cos(distance / radiusOfEarth) + Math.cos(latd)* Math.sin(distance / radiusOfEarth) * Math.cos(bearing * Math.PI / 180));

        // Calculate new longitude
        LatLng centre = courseSettings.bottomLeft;
        double lonNew = lond + Math.atan2(Math.sin(bearing * Math.PI / 180) * Math.sin(distance / radiusOfEarth) * Math.cos(centre.latitude * Math.PI / 180), Math.cos(distance / radiusOfEarth) - Math.sin(latd) * Math.sin(latNew));

        // Convert radians back to location coordinates and close off
        return new LatLng(latNew * (180 / Math.PI), lonNew * (180 / Math.PI));
    }
}
