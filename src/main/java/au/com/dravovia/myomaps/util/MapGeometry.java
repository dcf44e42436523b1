/*
 * Fits a map image to the earth from two reference points known both as pixels and as latitude and
 * longitude, writing the results into the RouteGeometry passed in. computeGeometry derives the
 * offset between screen and compass bearings, the metres per pixel and a rotation in quarter
 * turns, then projects the midpoints of the four image edges from the first point to get the north
 * and south latitudes and west and east longitudes. The helpers are formulas on a sphere of radius
 * 6371000 metres; the chosen midpoints live in static fields, so each call replaces the previous
 * call's.
 */
package au.com.dravovia.myomaps.util;

import android.graphics.Point;

import au.com.dravovia.myomaps.models.RouteGeometry;

import com.google.android.gms.maps.model.LatLng;

public final class MapGeometry {

    /**
     * rotationAngle uses these both as quadrant labels and as array indexes, so they must stay
     * within 0 to 3 as the static block sets them.
     */
    public static int quadrant0;

    public static int quadrant1;

    public static int quadrant2;

    public static int quadrant3;

    /**
     * Midpoints picked for the current rotation: secondCorner gives north, firstCorner south,
     * thirdCorner east and fourthCorner west.
     */
    private static Point firstCorner;

    private static Point secondCorner;

    private static Point thirdCorner;

    private static Point fourthCorner;

    public MapGeometry() {
    };

    static {
        quadrant0 = 0;
        quadrant1 = 1;
        quadrant2 = 2;
        quadrant3 = 3;
    };

	/**
	 * pointA and pointB must be different pixels, since their pixel distance divides the ground
	 * distance.
	 */
	public static void computeGeometry(RouteGeometry routeGeometry)
    {
        Point markerA = routeGeometry.pointA;
        Point markerB = routeGeometry.pointB;

        LatLng latMarkerA = routeGeometry.latLngA;
        LatLng latMarkerB = routeGeometry.latLngB;

        // theta is the screen bearing from A to B and beta the initial great-circle bearing; their
        // difference, bearingOffset, is later subtracted from screen bearings to turn them into
        // compass bearings.
        double theta = MapGeometry.bearing(markerA, markerB);

        double longDelta = Math.toRadians(latMarkerB.longitude - latMarkerA.longitude);
        double lat1 = Math.toRadians(latMarkerA.latitude);
        double lat2 = Math.toRadians(latMarkerB.latitude);

        double y = Math.sin(longDelta) * Math.cos(lat2);
        double x = (Math.cos(lat1) * Math.sin(lat2)) - (Math.sin(lat1)
                * Math.cos(lat2) * Math.cos(longDelta));
        double beta = Math.atan2(y, x);

        beta = ((beta * 180.0d) / Math.PI);
        routeGeometry.bearingOffset = (theta - beta);

        double dLat = Math.toRadians(latMarkerB.latitude - latMarkerA.latitude);
        // Haversine formula: c is the central angle and times 6371000 gives metres; e.g. 500 m
        // over 250 pixels gives 2 metres per pixel.
        double a = (Math.sin(dLat / 2) * Math.sin(dLat / 2))
                + (Math.sin(longDelta / 2) * Math.sin(longDelta / 2) * Math
                .cos(lat1) * Math.cos(lat2));
        double c = (2.0d * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a)));
        routeGeometry.metersPerPixel = (6371000 * c)
                / (MapGeometry.distance(markerA, markerB));

        double centerPointX = ((routeGeometry.width / 2));
        double centerPointY = (routeGeometry.height / 2);
        Point centerPoint = new Point((int) centerPointX, (int) centerPointY);

        routeGeometry.rotation = MapGeometry.rotationAngle(markerA, markerB,
                latMarkerA, latMarkerB);
        double radHeight = (routeGeometry.width);
        double radWidth = (routeGeometry.height);
        double angle = routeGeometry.rotation;

        Point topCorner = new Point(centerPoint.x, 0);
        Point bottomCorner = new Point(centerPoint.x, (int) radWidth);
        Point leftCorner = new Point(0, centerPoint.y);
        Point rightCorner = new Point((int) radHeight, centerPoint.y);

        // rotationAngle returns only 0, 90, 180 or 270, so exactly one branch assigns all four
        // corners: north is the top midpoint at 0, the left at 90, the bottom at 180 and the right
        // at 270.
        if (angle == 0.0) {
            secondCorner = topCorner;
            firstCorner = bottomCorner;
            thirdCorner = rightCorner;
            fourthCorner = leftCorner;
        } else if (angle == 90.0) {
            secondCorner = leftCorner;
            firstCorner = rightCorner;
            thirdCorner = topCorner;
            fourthCorner = bottomCorner;
        } else if (angle == 180.0) {
            secondCorner = bottomCorner;
            firstCorner = topCorner;
            thirdCorner = leftCorner;
            fourthCorner = rightCorner;
        } else if (angle == 270.0) {
            secondCorner = rightCorner;
            firstCorner = leftCorner;
            thirdCorner = bottomCorner;
            fourthCorner = topCorner;
        }

        // Pixel distance times metersPerPixel gives metres, and the screen bearing minus the
        // offset gives the compass bearing from A.
        double distance = MapGeometry.distance(markerA, secondCorner)
                * routeGeometry.metersPerPixel;
        double bearing = MapGeometry.bearing(markerA, secondCorner)
                - routeGeometry.bearingOffset;
        routeGeometry.northLatitude = MapGeometry.destinationLatitude(latMarkerA, distance,
                bearing);

        distance = MapGeometry.distance(markerA, firstCorner)
                * routeGeometry.metersPerPixel;
        bearing = MapGeometry.bearing(markerA, firstCorner) - routeGeometry.bearingOffset;
        routeGeometry.southLatitude = MapGeometry.destinationLatitude(latMarkerA, distance,
                bearing);

        distance = MapGeometry.distance(markerA, fourthCorner)
                * routeGeometry.metersPerPixel;
        bearing = MapGeometry.bearing(markerA, fourthCorner) - routeGeometry.bearingOffset;

        // The longitude formula needs the destination latitude, so it is computed first; the
        // longitude 0 in this LatLng is never read.
        LatLng lat0 = new LatLng(MapGeometry.destinationLatitude(latMarkerA,
                distance, bearing), 0.0d);
        routeGeometry.westLongitude = MapGeometry.destinationLongitude(latMarkerA, lat0,
                distance, bearing);

        distance = MapGeometry.distance(markerA, thirdCorner) * routeGeometry.metersPerPixel;
        bearing = MapGeometry.bearing(markerA, thirdCorner) - routeGeometry.bearingOffset;
        lat0 = new LatLng(MapGeometry.destinationLatitude(latMarkerA, distance,
                bearing), 0.0d);
        routeGeometry.eastLongitude = MapGeometry.destinationLongitude(latMarkerA, lat0, distance, bearing);
    }

    private static double distance(Point pointA, Point pointB) {
        double dx = pointB.x - pointA.x;
        double dy = pointB.y - pointA.y;

        double distance = Math.sqrt((Math.pow(dx, 2)) + (Math.pow(dy, 2)));

        return distance;
    }

    /**
     * Degrees clockwise from straight up, in [0, 360); screen y grows downward, so -dy points up:
     * B 10 pixels above A gives 0, 10 pixels to the right gives 90.
     */
    private static double bearing(Point pointA, Point pointB) {
        double dx = pointB.x - pointA.x;
        double dy = pointB.y - pointA.y;

        double bearing = (Math.atan2(dx, -dy) * 180.0d / Math.PI + 360.0d)
                % 360.0d;

        return bearing;
    }

    private static double destinationLatitude(LatLng latLngA, double distance,
                                              double bearing) {
        double lat = Math.asin(Math.sin(latLngA.latitude * Math.PI / 180.0d)
                * Math.cos(distance / 6371000)
                + Math.cos(latLngA.latitude * Math.PI / 180.0d)
                * Math.sin(distance / 6371000)
                * Math.cos(bearing * Math.PI / 180.0d));

        lat *= 180.0d / Math.PI;

        return lat;
    }

    /**
     * Adds the longitude change to the start longitude without wrapping the result into -180 to
     * 180.
     */
    private static double destinationLongitude(LatLng latLngA, LatLng lat0,
                                               double distance, double bearing) {
        double y = Math.sin(bearing * Math.PI / 180.0d)
                * Math.sin(distance / 6371000)
                * Math.cos(latLngA.latitude * Math.PI / 180.0d);
        double x = Math.cos(distance / 6371000)
                - Math.sin(latLngA.latitude * Math.PI / 180.0d)
                * Math.sin(lat0.latitude * Math.PI / 180.0d);

        double longDelta = 180.0d / Math.PI * Math.atan2(y, x);

        return latLngA.longitude + longDelta;
    }

    /**
     * Places A relative to B on screen (0 left or level and above or level, 1 right and above or
     * level, 2 right and below, 3 left or level and below) and on the earth (0 west or level and
     * north, 1 east and north, 2 east and south or level, 3 west or level and south or level),
     * then counts quarter turns from the first to the second.
     */
    private static int rotationAngle(Point pointA, Point pointB,
                                     LatLng latLngA, LatLng latLngB) {
        int[] quadrants = {quadrant0, quadrant1, quadrant2, quadrant3};

        int quadrantIndexA = -1;

        if (pointA.x > pointB.x) {
            if (pointA.y > pointB.y) {
                quadrantIndexA = quadrant2;
            } else {
                quadrantIndexA = quadrant1;
            }

        } else {
            if (pointA.y > pointB.y) {
                quadrantIndexA = quadrant3;
            } else {
                quadrantIndexA = quadrant0;
            }
        }

        int quadrantIndexB = -1;

        if (latLngA.longitude > latLngB.longitude) {
            if (latLngA.latitude > latLngB.latitude) {
                quadrantIndexB = quadrant1;
            } else {
                quadrantIndexB = quadrant2;
            }

        } else {
            if (latLngA.latitude > latLngB.latitude) {
                quadrantIndexB = quadrant0;
            } else {
                quadrantIndexB = quadrant3;
            }
        }

        int quadrantA = quadrants[quadrantIndexA];
        int quadrantB = quadrants[quadrantIndexB];

        int rotations = 0;

        // Steps the screen quadrant forward modulo 4 until it meets the earth one, so rotations is
        // 0 to 3; an upright image gives 0, while screen 0 and earth 3 take three steps, 270
        // degrees.
        while (quadrantA != quadrantB) {
            rotations += 1;
            quadrantA += 1;
            int modValue = quadrantA % 4;
            quadrantA = modValue;
        }

        int rotationAngle = 0;

        if (rotations == 0) {
            rotationAngle = 0;
        } else if (rotations == 1) {
            rotationAngle = 90;
        } else if (rotations == 2) {
            rotationAngle = 180;
        } else if (rotations == 3) {
            rotationAngle = 270;
        }
        return rotationAngle;
    }
}
