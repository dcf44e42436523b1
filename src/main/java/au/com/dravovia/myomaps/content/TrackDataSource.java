package au.com.dravovia.myomaps.content;

/**
 * Reads stored tracks.
 */
public interface TrackDataSource {

    /** The track with this id, or null. */
    Track getTrack(long id);
}
