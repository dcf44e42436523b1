package au.com.dravovia.myomaps.models;

/**
 * The geographic box of a map image, as the KMZ writer needs it.
 */
public final class GeoReferencedMap {
    /**
     * These are plain mutable fields, and nothing here checks that north lies above south or east
     * beyond west.
     */
    public double north;
    public double south;
    public double east;
    public double west;
    public double rotation;
    public double imageRotation;
}
