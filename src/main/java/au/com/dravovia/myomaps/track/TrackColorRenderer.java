/*
 * Draws a track as polylines colored by each snapshot's speed in km/h, checked against a
 * ColorThresholds source: at or under the slow limit, at or under the medium limit, or above it.
 * Snapshots without a fix break the track into separate pieces. Drawing can resume from any index.
 * It starts from the color of the last polyline already drawn, so a resumed run in the same band
 * keeps extending that line, and a change of band opens a new line that starts at the previous
 * point.
 */
package au.com.dravovia.myomaps.track;

import android.content.Context;

import au.com.dravovia.myomaps.LocationSnapshot;
import au.com.dravovia.myomaps.R;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Polyline;

import java.util.ArrayList;
import java.util.List;

public final class TrackColorRenderer implements MapCourseLoader {
    private final ColorThresholds thresholds;
    private final int slowColor;
    private final int mediumColor;
    private final int fastColor;

    public TrackColorRenderer(Context context, ColorThresholds thresholds) {
        this.thresholds = thresholds;
        slowColor = context.getResources().getColor(R.color.slow_path);
        mediumColor = context.getResources().getColor(R.color.normal_path);
        fastColor = context.getResources().getColor(R.color.fast_path);

    }

    @Override
    public final boolean isColorEnabled() {
        return this.thresholds.isColorEnabled();
    }

    @Override
    public final void drawSegments(GoogleMap map, ArrayList<Polyline> polylines, int start, List<LocationSnapshot> snapshots) {
        if (map != null && start < snapshots.size()) {
            boolean newSegment = true;
            if (start != 0 && snapshots.get(start - 1).hasFix) {
                newSegment = false;
            }

            // The last fixed point is remembered so that a color change can start its new line
            // there; it is cleared at each gap so lines never bridge one.
            LatLng previous = null;
            if (start != 0) {
                previous = snapshots.get(start - 1).latLng;
            }

            ArrayList<LatLng> points = new ArrayList<>();
            int currentColor;
            // Starting from the last polyline's color lets a resumed draw whose first speed band
            // matches it keep appending; when there are no polylines, the slow color is the
            // starting value.
            if (polylines.size() != 0) {
                currentColor = polylines.get(polylines.size() - 1).getColor();
            } else {
                currentColor = slowColor;
            }

            boolean appendToLast = true;

            for (int index = start; index < snapshots.size(); ++index) {
                LocationSnapshot snapshot = snapshots.get(index);
                if (!snapshot.hasFix) {
                    newSegment = true;
                    previous = null;
                } else {
                    LatLng latLng = snapshot.latLng;
                    int speed = snapshot.speedKmh;
                    int color;
                    // Example with limits 9 and 15: 9 km/h is slow, 10 and 15 are medium, 16 is
                    // fast.
                    if (speed <= thresholds.getSlowThreshold()) {
                        color = this.slowColor;
                    } else if (speed <= thresholds.getMediumThreshold()) {
                        color = this.mediumColor;
                    } else {
                        color = this.fastColor;
                    }

                    if (newSegment) {
                        // The buffer from before the gap is flushed in the color it was gathered
                        // in, and the new piece takes this snapshot's color, so the check below
                        // sees no change for its first point.
                        PolylineUtils.flushSegment(map, polylines, points, currentColor, appendToLast);
                        appendToLast = false;
                        currentColor = color;
                        newSegment = false;
                    }

                    if (currentColor == color) {
                        points.add(latLng);
                    } else {
                        // The old color's buffer is flushed first, and it still appends if nothing
                        // was flushed yet in this call. Example: slow at A and fast at B give a
                        // slow line ending at A and a fast line from A to B.
                        PolylineUtils.flushSegment(map, polylines, points, currentColor, appendToLast);
                        // Start the new color at the previous point so the track stays connected
                        if (previous != null) {
                            points.add(previous);
                        }
                        points.add(latLng);
                        // Later flushes must create new lines, because appending would draw these
                        // points in the last line's old color.
                        appendToLast = false;
                        currentColor = color;
                    }

                    previous = latLng;
                }
            }

            // The remaining points are flushed in the last color seen; they append only if no
            // earlier flush in this call ran.
            PolylineUtils.flushSegment(map, polylines, points, currentColor, appendToLast);
        }
    }

}
