/*
 * One form serves both creating and editing a marker. onCreate loads the marker named by
 * "marker_id" when present and prefills the fields. The save listener is told whether a marker was
 * loaded. saveMarker inserts a new marker for "track_id", updateMarker writes the loaded one back,
 * and both copy the text fields through readFields.
 */
package au.com.dravovia.myomaps;

import android.app.Activity;
import android.location.Location;
import android.os.Bundle;
import android.widget.TextView;

import au.com.dravovia.myomaps.content.TrackRepository;
import au.com.dravovia.myomaps.content.Waypoint;

import java.util.List;

/**
 * Inserts a marker at the last point of a track ("track_id"), or edits one ("marker_id").
 */
public class MarkerEditActivity extends Activity {

    /**
     * Null while creating, either because no id was passed or because none was found with it.
     */
    private Waypoint marker;
    private TextView nameView;
    private TextView categoryView;
    private TextView descriptionView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.marker_edit);
        nameView = (TextView) findViewById(R.id.marker_edit_name);
        categoryView = (TextView) findViewById(R.id.marker_edit_category);
        descriptionView = (TextView) findViewById(R.id.marker_edit_description);
        long markerId = getIntent().getLongExtra("marker_id", -1L);
        // -1 means no id was passed, so the store is not queried.
        marker = markerId == -1L ? null : TrackRepository.getInstance(this).getMarker(markerId);
        if (marker != null) {
            nameView.setText(marker.name);
            categoryView.setText(marker.category);
            descriptionView.setText(marker.description);
        }
        // The flag is true whenever no marker was loaded, including when an id was given but not
        // found.
        findViewById(R.id.marker_edit_save).setOnClickListener(new MarkerEditActionListener(this, marker == null));
        findViewById(R.id.marker_edit_cancel).setOnClickListener(new MarkerEditCloseListener(this));
    }

    /**
     * Overwrites only name, category and description of target from the views; all other fields
     * are left alone.
     */
    private void readFields(Waypoint target) {
        target.name = nameView.getText().toString();
        target.category = categoryView.getText().toString();
        target.description = descriptionView.getText().toString();
    }

    /** Stores a new marker at the track's last point. */
    void saveMarker() {
        Waypoint newMarker = new Waypoint();
        // A missing "track_id" gives -1.
        newMarker.trackId = getIntent().getLongExtra("track_id", -1L);
        readFields(newMarker);
        List<Location> points = TrackRepository.getInstance(this).getPoints(newMarker.trackId);
        // The marker sits on the track's last recorded point, or has a null location when the
        // track has no points.
        newMarker.location = points.isEmpty() ? null : points.get(points.size() - 1);
        newMarker.time = System.currentTimeMillis();
        TrackRepository.getInstance(this).insertMarker(newMarker);
    }

    void updateMarker() {
        // Requires a loaded marker; when none was loaded, marker is null here.
        readFields(marker);
        TrackRepository.getInstance(this).updateMarker(marker);
    }
}
