/*
 * Loads one marker from TrackRepository by the "marker_id" extra and fills four text views with
 * its name, category, description and formatted time.
 */
package au.com.dravovia.myomaps;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import au.com.dravovia.myomaps.content.TrackRepository;
import au.com.dravovia.myomaps.content.Waypoint;
import au.com.dravovia.myomaps.network.StringUtils;

/**
 * A marker's name, category, description and time. Extra: "marker_id".
 */
public class MarkerDetailActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A time of 0 shows as an empty string instead of a formatted date.
        setContentView(R.layout.marker_detail);
        // A missing extra falls back to -1; when no marker is found, the screen closes before any
        // view is filled.
        Waypoint marker = TrackRepository.getInstance(this).getMarker(getIntent().getLongExtra("marker_id", -1L));
        if (marker == null) {
            finish();
            return;
        }
        ((TextView) findViewById(R.id.marker_detail_name)).setText(marker.name);
        ((TextView) findViewById(R.id.marker_detail_category)).setText(marker.category);
        ((TextView) findViewById(R.id.marker_detail_description)).setText(marker.description);
        ((TextView) findViewById(R.id.marker_detail_time)).setText(
                marker.time == 0 ? "" : StringUtils.formatDateTime(this, marker.time));
    }
}
