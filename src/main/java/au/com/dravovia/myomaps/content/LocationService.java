/*
 * Singleton that passes GPS fixes from Android's LocationManager to every registered
 * LocationCallback, and replays a track loaded from TrackRepository to them. Registering a
 * callback asks for GPS updates, and removing the last callback stops them; the listening flag
 * makes repeated start and stop requests harmless. A loaded track is kept and replayed to each
 * callback that registers later, always in the same order: the track, its markers,
 * onWaypointsDone, its points, then onTrackPointsDone.
 */
package au.com.dravovia.myomaps.content;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

/**
 * Hands the GPS fixes of Android's LocationManager to the registered callbacks, and a stored
 * track to those that ask for it.
 */
public final class LocationService implements LocationListener {

    /**
     * Replaced whenever getInstance gets a different application context, so the callbacks and
     * track of the old instance are dropped.
     */
    private static LocationService instance;

    private final Context context;
    private final LocationManager locationManager;
    private final List<LocationCallback> callbacks = new ArrayList<LocationCallback>();
    /**
     * True only between a successful requestLocationUpdates and the matching removeUpdates.
     */
    private boolean listening;
    /**
     * Null until loadTrack finds a track, and null again after loadTrack is given an id that is
     * not stored.
     */
    private Track track;

    private LocationService(Context context) {
        // The application context is kept rather than the caller's, and getInstance compares it by
        // reference.
        this.context = context.getApplicationContext();
        this.locationManager = (LocationManager) this.context.getSystemService(Context.LOCATION_SERVICE);
    }

    public static synchronized LocationService getInstance(Context context) {
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new LocationService(context);
        }
        return instance;
    }

    public boolean isGpsAvailable() {
        return locationManager != null && locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    /** Starts listening to the GPS while callbacks are registered. */
    public void connect() {
        // With no callbacks this does nothing; register starts updates itself.
        if (!callbacks.isEmpty()) {
            startUpdates();
        }
    }

    public void disconnect() {
        stopUpdates();
    }

    public void start() {
        connect();
    }

    public void stop() {
        disconnect();
    }

    public void register(LocationCallback callback, EnumSet<ServiceFeature> features) {
        // A second register of the same callback keeps one entry, but the loaded track is replayed
        // to it again.
        if (!callbacks.contains(callback)) {
            callbacks.add(callback);
        }
        if (track != null) {
            deliver(callback);
        }
        // Returns early when GPS is off, so nothing is requested until a later register or connect
        // finds GPS enabled.
        startUpdates();
    }

    public void unregister(LocationCallback callback) {
        callbacks.remove(callback);
        // Updates stop only when the last callback leaves.
        if (callbacks.isEmpty()) {
            stopUpdates();
        }
    }

    public boolean isRegistered(LocationCallback callback) {
        return callbacks.contains(callback);
    }

    /** Loads a stored track and hands it with its points to the callbacks, and to those that register later. */
    public void loadTrack(long trackId) {
        // Assigned before the null check, so an unknown id clears the previously loaded track.
        track = TrackRepository.getInstance(context).getTrack(trackId);
        if (track == null) {
            return;
        }
        // Iterates over a copy so a callback may register or unregister during delivery without a
        // ConcurrentModificationException.
        for (LocationCallback callback : new ArrayList<LocationCallback>(callbacks)) {
            deliver(callback);
        }
    }

    /** Hands the loaded track, its points and its markers to a callback. */
    private void deliver(LocationCallback callback) {
        callback.onTrackSelected(track);
        // Markers are read from the database on each delivery, picked by the track's id.
        for (Waypoint marker : TrackRepository.getInstance(context).getMarkers("trackid=?", String.valueOf(track.id))) {
            callback.onWaypointAdded(marker);
        }
        callback.onWaypointsDone();
        for (Location location : track.locations) {
            callback.onTrackPointAdded(location);
        }
        callback.onTrackPointsDone();
    }

    private void startUpdates() {
        if (listening || locationManager == null || !isGpsAvailable()) {
            return;
        }
        try {
            // GPS fixes at most once per 1000 ms with no minimum distance, delivered on the main
            // looper so callbacks run on the UI thread.
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 0, this, Looper.getMainLooper());
            listening = true;
        } catch (SecurityException e) {
            // Without location permission the request throws; listening stays false, so a later
            // call tries again.
            e.printStackTrace();
        }
    }

    private void stopUpdates() {
        if (listening) {
            locationManager.removeUpdates(this);
            listening = false;
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        // A copy again, so callbacks may change the list while a fix is being handed out.
        for (LocationCallback callback : new ArrayList<LocationCallback>(callbacks)) {
            callback.onLocationChanged(location);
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
}
