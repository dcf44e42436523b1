package au.com.dravovia.myomaps.models;

import android.graphics.Point;

import com.google.android.gms.maps.model.LatLng;

/**
 * Two pins on a map image (in image pixels) with their geographic points, and what
 * MapGeometry.computeGeometry works out from them: the image's bounds and rotation.
 */
public final class RouteGeometry {
    /**
     * The pins are in image pixels and the LatLngs are geographic.
     */
    public Point pointA;
    public Point pointB;
    public LatLng latLngA;
    public LatLng latLngB;
    public int width;
    public int height;
    public double bearingOffset;
    public double metersPerPixel;
    public double rotation;
    /**
     * These stay 0 until MapGeometry.computeGeometry has filled them in.
     */
    public double northLatitude;
    public double southLatitude;
    public double westLongitude;
    public double eastLongitude;
}
