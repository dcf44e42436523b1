package au.com.dravovia.myomaps.io.sendtogoogle;

import android.location.Location;
import android.util.Log;

import au.com.dravovia.myomaps.content.Track;
import au.com.dravovia.myomaps.network.LocationUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Splits a track into multiple tracks.
 */
public class TrackSplitter {
    private static final String TAG = TrackSplitter.class.getSimpleName();

    private TrackSplitter() {
    }

    /**
     * Splits a track into multiple tracks.
     *
     * @param track a track
     * @param locations a list of locations representing tracks separated by location with latitude > 90
     */
    public static ArrayList<Track> splitTrack(Track track, List<Location> locations) {
        ArrayList<Track> tracks = new ArrayList<Track>();
        // The first segment starts at the first location's time, or -1 when the list is empty.
        Track newTrack = newSegment(track, locations.size() > 0 ? locations.get(0).getTime() : -1L);
        Location location;
        for (Iterator<Location> iterator = locations.iterator(); iterator.hasNext();) {
            location = iterator.next();
            // A latitude above 90 cannot be a real position, so such a location is only a
            // separator between segments and is never added to one.
            if (location.getLatitude() > 90D) {
                // The separator's time ends the current segment and starts the next one.
                finishSegment(newTrack, location.getTime(), tracks);
                newTrack = newSegment(track, location.getTime());
            } else {
                newTrack.locations.add(location);
            }
        }
        // The last segment ends at the last location's time; with an empty list this adds nothing
        // because the segment has no points.
        finishSegment(newTrack, locations.size() > 0 ? locations.get(locations.size() - 1).getTime() : -1L, tracks);
        return tracks;
    }

    /**
     * Creates a new segment of a track.
     */
    private static Track newSegment(Track track, long startTime) {
        Track segment = new Track();
        segment.name = track.name;
        segment.category = track.category;
        segment.description = "";
        segment.icon = track.icon;
        segment.statistics.startTime = startTime;
        return segment;
    }

    /**
     * Finishes the current segment of a track.
     *
     * @param segment a segment of a track
     * @param endTime the end time of the track segment
     * @param trackSegments the list of track segments
     */
    private static boolean finishSegment(Track segment, long endTime, ArrayList<Track> trackSegments) {
        // Returns true only if the segment was added to the list.
        boolean success = false;
        // Segments with 0 or 1 point are dropped, so the result can hold fewer segments than there
        // are separators, or none.
        if (segment.locations.size() < 2) {
            Log.d(TAG, "segment has less than 2 points");
        } else {
            segment.statistics.stopTime = endTime;

            // Simplify the segment's points
            ArrayList<Location> simplifiedPoints = new ArrayList<>();
            // Replaces the points with a simplified segment using a tolerance of 2.0.
            LocationUtils.simplify(2.0d, segment.locations, simplifiedPoints);
            segment.locations = simplifiedPoints;
            trackSegments.add(segment);
            success = true;
        }
        return success;
    }
}
