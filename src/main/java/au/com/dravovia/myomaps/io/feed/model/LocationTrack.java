package au.com.dravovia.myomaps.io.feed.model;

import android.location.Location;

import java.util.Random;
import java.util.Vector;

/**
 * A list of locations
 * with an ID used to reference it.
 * Used to encapsulate the information
 * required to create a polyline for the map.
 */
public final class LocationTrack {

    final Vector<Location> locations = new Vector<Location>();

    String trackId;

    public LineStyle style = new LineStyle();

    private final Random random = new Random();

    public final void addLocation(Location location) {
        locations.add(location);
    }

    /**
     * Builds the ID from the current time and a random suffix.
     */
    public final void generateTrackId() {
        // Example: "1712345678901.42". The suffix is 0 to 9999, so two IDs made in the same
        // millisecond can still collide.
        this.trackId = System.currentTimeMillis() + "." + random.nextInt(10000);
    }

    /**
     * Returns null past the end, but a negative index still throws from Vector.get.
     */
    public final Location getLocation(int i) {
        return i >= locations.size() ? null : locations.get(i);
    }

    public final void setStyleName(String styleName) {
        style.styleName = styleName;
    }

    public final void setLineWidth(int lineWidth) {
        style.lineWidth = lineWidth;
    }
}
