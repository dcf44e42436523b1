package au.com.dravovia.myomaps.content;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Finds a stored track by its name ("code_title") and the date and time it started.
 */
public class TrackFinder {
    /** How a start time appears in results file names. */
    public static final String DATE_TIME_PATTERN = "yyyyMMdd_HHmm";

    private final TrackDataSource source;

    public TrackFinder(TrackDataSource source) {
        this.source = source;
    }

    /** The newest track named as the query asks that started at dateTime (DATE_TIME_PATTERN), or null. */
    public Track find(TrackQuery query, String dateTime) {
        // Only a TrackRepository can list tracks; any other source finds nothing.
        if (!(source instanceof TrackRepository)) {
            return null;
        }
        List<Track> tracks = ((TrackRepository) source).getTracks();
        // getTracks lists the newest first, so the first match is the newest.
        for (Track track : tracks) {
            // A null dateTime matches any start time. Otherwise the start is formatted to the
            // minute in the default time zone, with Locale.US keeping the digits ASCII.
            if (query.name.equals(track.name) && (dateTime == null || dateTime.equals(
                    new SimpleDateFormat(DATE_TIME_PATTERN, Locale.US).format(new Date(track.statistics.startTime))))) {
                return track;
            }
        }
        return null;
    }
}
