/*
 * Draws a track in one color, splitting it into separate polylines wherever a snapshot has no fix.
 * Drawing can start at any index. When the snapshot just before that index had a fix, the first
 * points are joined onto the last polyline drawn, so a call that starts where an earlier one
 * stopped extends the line.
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

public final class SingleColorRenderer implements MapCourseLoader {
    final int fastColor;

    public SingleColorRenderer(Context context) {
        fastColor = context.getResources().getColor(R.color.fast_path);
    }

    @Override
    public final boolean isColorEnabled() {
        return false;
    }

    @Override
    public final void drawSegments(GoogleMap map, ArrayList<Polyline> polylines, int start, List<LocationSnapshot> snapshots) {
        // Nothing is drawn without a map or when start is at or past the end of the list.
        if (map != null && start < snapshots.size()) {
            boolean newSegment = true;
            if (start != 0 && snapshots.get(start - 1).hasFix) {
                newSegment = false;
            }

            ArrayList<LatLng> points = new ArrayList<>();
            boolean appendToLast = true;

            while(start < snapshots.size()) {
                LocationSnapshot snapshot = snapshots.get(start);
                if (!snapshot.hasFix) {
                    newSegment = true;
                } else {
                    LatLng latLng = snapshot.latLng;
                    if (newSegment) {
                        // The first flush runs with appendToLast still true, so points gathered
                        // before the first gap join the last polyline; after that, each fixed run
                        // gets its own line. Example: from index 0 with fix, gap, fix, the first
                        // flush is empty and two polylines result.
                        PolylineUtils.flushSegment(map, polylines, points, fastColor, appendToLast);
                        appendToLast = false;
                        newSegment = false;
                    }

                    points.add(latLng);
                }

                ++start;
            }

            // Appends only when no flush ran earlier in this call, which means the whole range
            // continued the previous line without a gap.
            PolylineUtils.flushSegment(map, polylines, points, fastColor, appendToLast);
        }
    }

}
