package au.com.dravovia.myomaps.network;

import android.location.Location;

import java.util.List;

/**
 * Checks and simplifications of recorded locations.
 */
public final class LocationUtils {

	/** A real fix: within latitude and longitude range. Segment separators (latitude 100) are not. */
	public static boolean isValidLocation(Location location) {
		// The latitude-100 separators fail this check, and so does NaN, because comparisons with
		// NaN are false.
		return location != null && Math.abs(location.getLatitude()) <= 90 && Math.abs(location.getLongitude()) <= 180;
	}

	/**
	 * Douglas-Peucker: copies into out the locations of in that keep the path within tolerance
	 * metres of the original.
	 */
	public static void simplify(double tolerance, List<Location> in, List<Location> out) {
		// Two or fewer points cannot be simplified, so they are copied as they are. out is
		// appended to and never cleared.
		if (in.size() < 3) {
			out.addAll(in);
			return;
		}
		boolean[] keep = new boolean[in.size()];
		// Both endpoints are always kept.
		keep[0] = true;
		keep[in.size() - 1] = true;
		mark(tolerance, in, 0, in.size() - 1, keep);
		for (int i = 0; i < in.size(); i++) {
			if (keep[i]) {
				out.add(in.get(i));
			}
		}
	}

	private static void mark(double tolerance, List<Location> in, int first, int last, boolean[] keep) {
		double farthest = 0;
		int index = -1;
		for (int i = first + 1; i < last; i++) {
			double distance = distanceToSegment(in.get(i), in.get(first), in.get(last));
			if (distance > farthest) {
				farthest = distance;
				index = i;
			}
		}
		// Only a point farther away than tolerance splits the range. Both halves share that point,
		// and each half is then checked on its own.
		if (index != -1 && farthest > tolerance) {
			keep[index] = true;
			mark(tolerance, in, first, index, keep);
			mark(tolerance, in, index, last, keep);
		}
	}

	/** Metres from a point to the segment between start and end, on a local flat projection. */
	private static double distanceToSegment(Location point, Location start, Location end) {
		// Longitude is scaled by the cosine of the start latitude, and 111320 metres per degree is
		// applied at the end. At 60° latitude, 1° of longitude counts as 0.5°, which is about
		// 55660 m.
		double scale = Math.cos(Math.toRadians(start.getLatitude()));
		double x = (point.getLongitude() - start.getLongitude()) * scale;
		double y = point.getLatitude() - start.getLatitude();
		double dx = (end.getLongitude() - start.getLongitude()) * scale;
		double dy = end.getLatitude() - start.getLatitude();
		double length = dx * dx + dy * dy;
		// t clamps the projection onto the segment. A zero-length segment measures the distance to
		// start.
		double t = length == 0 ? 0 : Math.max(0, Math.min(1, (x * dx + y * dy) / length));
		return Math.hypot(x - t * dx, y - t * dy) * 111320.0;
	}
}
