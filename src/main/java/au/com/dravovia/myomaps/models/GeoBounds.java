package au.com.dravovia.myomaps.models;

import com.google.android.gms.maps.model.LatLng;

/**
 * Class that defines the geographic bounds of the map.
 */
public final class GeoBounds {
    /**
     * Top Left corner of the map.
     */
    public LatLng topLeft;
    /**
     * Top Right corner of the map.
     */
    public LatLng topRight;
    /**
     * Bottom Left corner of the map.
     */
    public LatLng bottomLeft;
    /**
     * Bottom Right corner of the map.
     */
    public LatLng bottomRight;
    /**
     * Min Latitude of the map.
     */
    public double minLatitude;
    /**
     * Max Latitude of the map.
     */
    public double maxLatitude;
    /**
     * Min Longitude of the map.
     */
    public double minLongitude;
    /**
     * Max Longitude of the map.
     */
    public double maxLongitude;

    /**
     * Center Latitude of the map.
     */
    public double centerLatitude;

    /**
     * Rotation of the map.
     */
    public double rotation;

    public final boolean isEmpty() {
        // True only when no corner, origin or rotation has been set; the min and max values are not
        // checked.
        return topLeft == null && origin == null && rotation == 0;
    }

    private LatLng origin;

    public GeoBounds() {}

    /**
     * Calculates the haversine distance between two LatLng points.
     *
     * @param latLng1 first position point
     * @param latLng2 second position point
     * @return distance in meters
     */
    public static double distanceMeters(final LatLng latLng1, final LatLng latLng2) {
        // Mean Earth radius in metres, 6,371 km.
        final double EARTH_RADIUS = 6.371E06;
        final double DEGREES_TO_RADIUS = (Math.PI / 180);
        final double latitude1 = latLng1.latitude;
        final double latitude2 = latLng2.latitude;
        final double longitude1 = latLng1.longitude;
        final double longitude2 = latLng2.longitude;
        // Dividing the degree difference by 360 and multiplying by PI gives half the angle in
        // radians, as the haversine formula needs.
        final double val1 = Math.pow(Math.sin((latitude2 - latitude1) / 360.0 * Math.PI), 2.0);
        final double val2 = Math.cos(latitude1 * DEGREES_TO_RADIUS);
        final double val3 = Math.cos(latitude2 * DEGREES_TO_RADIUS);
        final double val4 = Math.pow(Math.sin((longitude2 - longitude1) * Math.PI / 360.0), 2.0);
        final double a = val1 + (val2 * val3 * val4);
        // atan2 keeps the result stable when a is near 0 or 1. For example, points one degree of
        // latitude apart come out about 111,195 m apart.
        final double c = 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
        final double d = EARTH_RADIUS * c;

        return d;
    }
}
