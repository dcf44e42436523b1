package au.com.dravovia.myomaps.content;

import android.location.Location;

/**
 * Where imported and recorded tracks are written.
 */
public interface TrackStore {

    /** Stores a track with its points; its new id. */
    long insertTrack(Track track);

    /**
     * TrackRepository's version stores the point under trackId and sends no change notification.
     */
    void insertPoint(long trackId, Location location);
}
