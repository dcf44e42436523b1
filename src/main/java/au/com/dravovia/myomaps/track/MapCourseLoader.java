/*
 * Contract for drawing a track's snapshots onto a map as polylines, starting at a given index and
 * adding to the caller's list, and for reporting whether speed coloring is on.
 */
package au.com.dravovia.myomaps.track;

import au.com.dravovia.myomaps.LocationSnapshot;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Polyline;

import java.util.ArrayList;
import java.util.List;

public interface MapCourseLoader {
    boolean isColorEnabled();
    void drawSegments(GoogleMap map, ArrayList<Polyline> polylines, int start, List<LocationSnapshot> snapshots);
}
