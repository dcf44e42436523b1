package au.com.dravovia.myomaps.content;

import android.location.Location;

import au.com.dravovia.myomaps.stats.TripStatistics;

import java.util.ArrayList;
import java.util.List;

/**
 * A recorded track: its names, its points (a latitude above 90 separates segments) and its totals.
 */
public class Track {
    /**
     * -1 until TrackRepository.insertTrack assigns the row id.
     */
    public long id = -1;
    public String name;
    public String description;
    public String category;
    public String icon;
    public String fileName;
    public TripStatistics statistics = new TripStatistics();
    public List<Location> locations = new ArrayList<Location>();
    /** The track's length in metres, as loaded. */
    public final Summary summary = new Summary();

    public static final class Summary {
        /**
         * Null until the track is loaded; TrackRepository copies totalDistance into it.
         */
        public Double value;
    }
}
