/*
 * Builds one summary line over all stored tracks by merging each track's statistics into a fresh
 * TripStatistics. It then formats the track count, total distance, total and moving times and top
 * speed into a string resource.
 */
package au.com.dravovia.myomaps;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import au.com.dravovia.myomaps.content.Track;
import au.com.dravovia.myomaps.content.TrackRepository;
import au.com.dravovia.myomaps.network.PreferenceUtils;
import au.com.dravovia.myomaps.network.StringUtils;
import au.com.dravovia.myomaps.stats.TripStatistics;

import java.util.List;

/**
 * Totals over all stored tracks.
 */
public class AggregatedStatsActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aggregated_stats);
        List<Track> tracks = TrackRepository.getInstance(this).getTracks();
        // The metric_units preference picks the distance units and defaults to true. The top speed
        // is multiplied by 3.6, so 5 shows as 18.
        TripStatistics total = new TripStatistics();
        // With no tracks nothing is merged and the totals keep a fresh TripStatistics's values.
        for (Track track : tracks) {
            total.merge(track.statistics);
        }
        ((TextView) findViewById(R.id.aggregated_stats)).setText(getString(R.string.aggregated_stats_text, tracks.size(),
                StringUtils.formatDistance(this, total.totalDistance, PreferenceUtils.getBoolean(this, R.string.metric_units_key, true)),
                StringUtils.formatDuration(total.totalTime), StringUtils.formatDuration(total.movingTime), total.maxSpeed * 3.6));
    }
}
