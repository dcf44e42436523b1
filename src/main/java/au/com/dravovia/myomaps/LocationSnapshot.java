package au.com.dravovia.myomaps;

import android.location.Location;

import com.google.android.gms.maps.model.LatLng;

import au.com.dravovia.myomaps.network.LocationUtils;

/**
 * Snapshot of a location: whether it has a valid fix, its position and its speed.
 * It keeps copies of the values instead of a reference to the Location instance.
 */
public final class LocationSnapshot {
    /**
     * Flag for whether this snapshot has a valid fix.
     */
    public final boolean hasFix;
    /**
     * The raw latitude and longitude for this snapshot.
     */
    public final LatLng latLng;
    /**
     * Current speed, rounded down and in kilometres/hour.
     */
    public final int speedKmh;

    /**
     * Default constructor, which creates 'no data' values.
     */
    public LocationSnapshot() {
        // Speed -1 marks 'no data', since a real converted speed is never negative.
        this.hasFix = false;
        this.latLng = null;
        this.speedKmh = -1;
    }

    /**
     * Construct a snapshot with a copy of the provided data.
     *
     * @param from location to copy value into the snapshot
     */
    public LocationSnapshot(final Location from) {
        // Copy values across from the supplied location
        this.hasFix = LocationUtils.isValidLocation(from);
        // Position is null whenever the fix is invalid, so callers must check hasFix before using
        // latLng.
        this.latLng = hasFix ? new LatLng(from.getLatitude(), from.getLongitude()) : null;
        // Speed is copied even without a valid fix; m/s times 3.6 gives km/h, e.g. 2.5 m/s becomes
        // 9.0 and then 9.
        this.speedKmh = (int) Math.floor(from.getSpeed() * 3.6);
    }
}
