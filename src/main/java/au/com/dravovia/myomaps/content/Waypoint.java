package au.com.dravovia.myomaps.content;

import android.location.Location;

/**
 * A marker of a track; type 1 is a photo marker.
 */
public class Waypoint {
    public long id;
    public long trackId;
    public int type;
    public String name;
    public String description;
    public String category;
    public long time;
    /**
     * Null is stored as latitude and longitude 0; markers loaded by TrackRepository always have a
     * location.
     */
    public Location location;
}
