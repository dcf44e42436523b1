package au.com.dravovia.myomaps.content;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * The tracks of this device.
 */
public final class TrackRepository implements TrackDataSource {

    private static TrackRepository instance;

    private final List<Track> tracks = new ArrayList<Track>();
    private long nextId = 1;

    public static synchronized TrackRepository getInstance(Context context) {
        if (instance == null) {
            instance = new TrackRepository();
        }
        return instance;
    }

    public synchronized List<Track> getTracks() {
        return new ArrayList<Track>(tracks);
    }

    @Override
    public synchronized Track getTrack(long id) {
        for (Track track : tracks) {
            if (track.id == id) {
                return track;
            }
        }
        return null;
    }

    public synchronized void deleteAll() {
        tracks.clear();
    }

    /** Stores a new track and gives it its id. */
    public synchronized long insert(Track track) {
        track.id = nextId++;
        tracks.add(track);
        return track.id;
    }
}
