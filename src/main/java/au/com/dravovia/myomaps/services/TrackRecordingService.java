/*
 * startNewTrack creates the track row and its start marker, then asks for GPS fixes once a second
 * on the main looper. From then on each fix that arrives while not paused is stored, fed to the
 * tracker, and the statistics are saved to the track row. The binder and the location callback
 * share the track, tracker, paused flag and last fix time. Pause stores a separator and sets the
 * flag, and resume only tells the tracker. endCurrentTrack takes any newer last-known fix, brings
 * the tracker to the current time, saves, stops updates and clears the track.
 */
package au.com.dravovia.myomaps.services;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Looper;

import au.com.dravovia.myomaps.R;
import au.com.dravovia.myomaps.content.Track;
import au.com.dravovia.myomaps.content.TrackRepository;
import au.com.dravovia.myomaps.content.Waypoint;
import au.com.dravovia.myomaps.network.PreferenceUtils;
import au.com.dravovia.myomaps.stats.TripTracker;

import java.text.DateFormat;
import java.util.Date;

/**
 * Records GPS fixes into the current track while it is not paused, keeping its statistics with
 * TripTracker. A pause writes a separator point (latitude 100) that splits the segments. The
 * recording_track_id and recording_track_paused settings tell the screens what is recording. A new
 * track starts with a start marker, the first marker, which the marker list leaves out.
 */
public class TrackRecordingService extends Service implements LocationListener {

    /**
     * Handed to every client in onBind; its methods act on this service's fields.
     */
    private final LocalBinder binder = new LocalBinder();
    private TrackRepository repository;
    private Track track;
    private TripTracker tracker;
    /**
     * True between pauseTrack and resumeTrack; while it is true, onLocationChanged drops fixes.
     */
    private boolean paused;
    /**
     * Time of the last stored fix, or the track start; endCurrentTrack takes the last-known fix
     * only when it is newer than this.
     */
    private long lastFixTime;

    @Override
    public void onCreate() {
        super.onCreate();
        repository = TrackRepository.getInstance(this);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onDestroy() {
        stopUpdates();
        super.onDestroy();
    }

    /**
     * commit writes synchronously, so the settings are stored before the caller goes on; trackId
     * -1 with paused true means nothing is recording.
     */
    private void setState(long trackId, boolean isPaused) {
        getSharedPreferences(PreferenceUtils.SETTINGS_NAME, Context.MODE_PRIVATE).edit()
                .putLong(getString(R.string.recording_track_id_key), trackId)
                .putBoolean(getString(R.string.recording_track_paused_key), isPaused).commit();
    }

    private void stopUpdates() {
        ((LocationManager) getSystemService(Context.LOCATION_SERVICE)).removeUpdates(this);
    }

    /**
     * Copies the tracker's statistics into the track before updating its row, so the stored totals
     * follow each point.
     */
    private void save() {
        track.statistics = tracker.getStatistics();
        repository.update(track);
    }

    private void addPoint(Location location) {
        repository.insertPoint(track.id, location);
        // The minimum recording distance comes from settings, 5 when unset.
        tracker.processLocation(location, PreferenceUtils.getInt(this, R.string.min_recording_distance_key, 5));
        save();
    }

    @Override
    public void onLocationChanged(Location location) {
        // Fixes before startNewTrack, after endCurrentTrack or during a pause are dropped, and
        // lastFixTime then stays as it was.
        if (track != null && !paused) {
            addPoint(location);
            lastFixTime = location.getTime();
        }
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }

    /** The separator point that ends a segment. */
    private static Location pauseMarker(long time) {
        Location marker = new Location("gps");
        // Latitude 100 lies outside the valid range of -90 to 90.
        marker.setLatitude(100);
        marker.setLongitude(100);
        marker.setTime(time);
        return marker;
    }

    final class LocalBinder extends Binder implements RecordingServiceBinder {

        @Override
        public long startNewTrack() {
            // Starting while a track is recording ends that track first, so there is only one
            // current track.
            if (track != null) {
                endCurrentTrack();
            }
            long now = System.currentTimeMillis();
            track = new Track();
            track.name = DateFormat.getDateTimeInstance().format(new Date(now));
            track.statistics.startTime = now;
            // The tracker and lastFixTime both start at now, so endCurrentTrack ignores last-known
            // fixes from before the start.
            tracker = new TripTracker(now);
            lastFixTime = now;
            // The marker and the settings read track.id only after insertTrack.
            repository.insertTrack(track);
            Waypoint start = new Waypoint();
            start.trackId = track.id;
            start.type = 1;
            start.name = getString(R.string.track_start_marker);
            start.time = now;
            repository.insertMarker(start);
            paused = false;
            setState(track.id, false);
            // A missing location permission or GPS provider is only logged; the track still exists
            // and its id is returned, but no fixes arrive.
            try {
                ((LocationManager) getSystemService(Context.LOCATION_SERVICE)).requestLocationUpdates(
                        LocationManager.GPS_PROVIDER, 1000, 0, TrackRecordingService.this, Looper.getMainLooper());
            } catch (SecurityException | IllegalArgumentException e) {
                e.printStackTrace();
            }
            return track.id;
        }

        @Override
        public boolean isRecording() {
            return track != null;
        }

        @Override
        public long getTotalTime() {
            return track == null ? 0 : tracker.getStatistics().totalTime;
        }

        @Override
        public void pauseTrack() {
            // A second pause is ignored, so each pause stores only one separator.
            if (track != null && !paused) {
                // Going through addPoint, the separator is both stored and seen by the tracker.
                addPoint(pauseMarker(System.currentTimeMillis()));
                paused = true;
                setState(track.id, true);
            }
        }

        @Override
        public void resumeTrack() {
            if (track != null && paused) {
                // The tracker starts the next segment at an invalid fix, so the pause is left out.
                Location resume = pauseMarker(System.currentTimeMillis());
                // Unlike the pause separator, this point reaches only the tracker and is never
                // written to the repository.
                resume.setLatitude(-100);
                tracker.processLocation(resume, 0);
                paused = false;
                setState(track.id, false);
            }
        }

        @Override
        public long endCurrentTrack() {
            if (track == null) {
                // stopTrack checks for -1 and then opens no editor.
                return -1L;
            }
            // A fix that reached a screen first and ended the recording there (a race's finish) is taken before the end.
            try {
                Location last = ((LocationManager) getSystemService(Context.LOCATION_SERVICE)).getLastKnownLocation(LocationManager.GPS_PROVIDER);
                // The newer-than check keeps a fix that was already stored from being added twice;
                // onLocationChanged still drops it while paused.
                if (last != null && last.getTime() > lastFixTime) {
                    onLocationChanged(last);
                }
            } catch (SecurityException e) {
                e.printStackTrace();
            }
            long id = track.id;
            // The tracker is brought to the current time before the final save.
            tracker.updateTime(System.currentTimeMillis());
            save();
            repository.endTrack(id);
            stopUpdates();
            // With track cleared, later fixes, pause and resume do nothing and isRecording is
            // false.
            track = null;
            setState(-1L, true);
            return id;
        }
    }
}
