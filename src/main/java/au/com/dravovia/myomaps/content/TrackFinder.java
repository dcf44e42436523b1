package au.com.dravovia.myomaps.content;

import java.util.List;

/**
 * Finds a stored track by its name ("code_title") and the date and time in its file name.
 */
public class TrackFinder {
    private final TrackDataSource source;

    public TrackFinder(TrackDataSource source) {
        this.source = source;
    }

    /** The first track named as the query asks whose file name holds dateTime, or null. */
    public Track find(TrackQuery query, String dateTime) {
        if (!(source instanceof TrackRepository)) {
            return null;
        }
        List<Track> tracks = ((TrackRepository) source).getTracks();
        for (Track track : tracks) {
            if (query.name.equals(track.name)
                    && (dateTime == null || (track.fileName != null && track.fileName.contains(dateTime)))) {
                return track;
            }
        }
        return null;
    }
}
