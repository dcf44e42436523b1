/*
 * Searches the stored tracks and markers for the text of the search intent and shows all matches
 * in one list. onCreate sets up the adapter, the click and context-menu listeners and a preference
 * listener, calls that listener once, and starts SearchListLoadThread with the query. loadResults
 * builds one map per matching track or marker through row() and posts the maps to the UI thread
 * through SearchListUpdater. handleItemLongClick serves the context menu and reruns the same
 * search after a delete.
 */
package au.com.dravovia.myomaps;

import android.app.Activity;
import android.app.SearchManager;
import android.content.Context;
import android.os.Bundle;
import android.widget.ListView;

import au.com.dravovia.myomaps.content.Track;
import au.com.dravovia.myomaps.content.TrackQuery;
import au.com.dravovia.myomaps.content.TrackRepository;
import au.com.dravovia.myomaps.content.Waypoint;
import au.com.dravovia.myomaps.network.IntentFactory;
import au.com.dravovia.myomaps.network.NameUtil;
import au.com.dravovia.myomaps.network.PreferenceUtils;
import au.com.dravovia.myomaps.network.SearchHelper;
import au.com.dravovia.myomaps.network.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The tracks and markers whose name holds the searched text; a row opens its track.
 */
public class SearchListActivity extends Activity {

    SearchListAdapter adapter;
    /**
     * These three fields keep their defaults until something updates them; loadResults and row()
     * read them while building rows.
     */
    boolean metricUnits = true;
    long recordingTrackId = -1L;
    boolean recordingTrackPaused = true;
    private PreferenceChangeListener prefsListener;
    /**
     * Kept so that a delete can rerun the same search.
     */
    private TrackQuery query;

    /** Finds the rows on a worker thread and hands them to the list. */
    static void loadResults(SearchListActivity activity, TrackQuery query) {
        TrackRepository repository = TrackRepository.getInstance(activity);
        // Tracks are matched in Java, ignoring case in the default locale, whereas markers are
        // matched by SQL LIKE on the raw text, so "%" and "_" in the query act as wildcards there.
        String text = query.name.toLowerCase(Locale.getDefault());
        List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
        // Every track is loaded and then filtered, and tracks with a null name never match; an
        // empty query matches every named track, since contains("") is true.
        for (Track track : repository.getTracks()) {
            if (track.name != null && track.name.toLowerCase(Locale.getDefault()).contains(text)) {
                // Track rows get a null markerId, which row() and handleItemLongClick use to tell
                // them from marker rows.
                Map<String, Object> row = row(activity, track.id, null, track.name, track.category, track.description);
                row.put("icon", NameUtil.toIconResource(track.icon));
                row.put("totalTime", StringUtils.formatDuration(track.statistics.totalTime));
                row.put("totalDistance", StringUtils.formatDistance(activity, track.statistics.totalDistance, activity.metricUnits));
                row.put("startTime", StringUtils.formatStartDate(activity, track.statistics.startTime));
                rows.add(row);
            }
        }
        for (Waypoint marker : repository.getMarkers("name LIKE ?", "%" + query.name + "%")) {
            Map<String, Object> row = row(activity, marker.trackId, marker.id, marker.name, marker.category, marker.description);
            // Markers of type 1 get the yellow pushpin and all others the blue one.
            row.put("icon", marker.type == 1 ? R.drawable.yellow_pushpin : R.drawable.blue_pushpin);
            row.put("iconContentDescription", R.string.icon_marker);
            // A marker time of 0 leaves the start time empty rather than showing a date.
            row.put("startTime", marker.time == 0 ? null : StringUtils.formatDateTime(activity, marker.time));
            rows.add(row);
        }
        // The rows are built off the UI thread and only handed to the list on it.
        activity.runOnUiThread(new SearchListUpdater(activity, rows));
    }

    private static Map<String, Object> row(SearchListActivity activity, long trackId, Long markerId, String name,
            String category, String description) {
        Map<String, Object> row = new HashMap<String, Object>();
        row.put("trackId", trackId);
        row.put("markerId", markerId);
        // Only track rows can be flagged as recording, but the paused flag is copied into every
        // row.
        row.put("isRecording", markerId == null && trackId == activity.recordingTrackId);
        row.put("isPaused", activity.recordingTrackPaused);
        row.put("iconContentDescription", R.string.icon_track);
        row.put("name", name);
        row.put("category", category);
        row.put("description", description);
        return row;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mylistview);
        adapter = new SearchListAdapter(this, this);
        ListView list = (ListView) findViewById(R.id.mylist);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new SearchItemClickListener(this));
        SearchHelper.getInstance().configureContextualMenu(this, list, new SearchItemLongClickListener(this));
        prefsListener = new PreferenceChangeListener(this);
        getSharedPreferences(PreferenceUtils.SETTINGS_NAME, Context.MODE_PRIVATE).registerOnSharedPreferenceChangeListener(prefsListener);
        // Called once by hand, so the listener's handling runs before the first search and not
        // only on later changes.
        prefsListener.onSharedPreferenceChanged(null, null);
        String text = getIntent().getStringExtra(SearchManager.QUERY);
        // A missing query becomes "", which matches every named track and, through "%%", every
        // marker whose name is not null.
        query = new TrackQuery(text == null ? "" : text, null, 0, 0);
        setTitle(query.name);
        new SearchListLoadThread(this, query).start();
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registration in onCreate.
        getSharedPreferences(PreferenceUtils.SETTINGS_NAME, Context.MODE_PRIVATE).unregisterOnSharedPreferenceChangeListener(prefsListener);
        super.onDestroy();
    }

    /** An item of the context menu chosen for a row: show it, edit it or delete it. */
    boolean handleItemLongClick(int itemId, int position) {
        Map<String, Object> row = adapter.getItem(position);
        Long markerId = (Long) row.get("markerId");
        // row() always stores a track id, so this unboxing does not meet a null.
        long trackId = (Long) row.get("trackId");
        if (itemId == R.id.list_context_menu_show_on_map) {
            // Reuses the tap handling, with a null parent and view and the position passed as the
            // id.
            new SearchItemClickListener(this).onItemClick(null, null, position, position);
        } else if (itemId == R.id.list_context_menu_edit) {
            // Marker rows open the marker editor and track rows open the track editor.
            startActivity(markerId != null
                    ? IntentFactory.newLaunchIntent(this, MarkerEditActivity.class).putExtra("marker_id", markerId)
                    : IntentFactory.newLaunchIntent(this, TrackEditActivity.class).putExtra("track_id", trackId));
        } else if (itemId == R.id.list_context_menu_delete) {
            if (markerId != null) {
                TrackRepository.getInstance(this).deleteMarker(markerId);
            } else {
                TrackRepository.getInstance(this).deleteTrack(trackId);
            }
            // The search reruns so that the deleted row leaves the list.
            new SearchListLoadThread(this, query).start();
        } else {
            // Returning false leaves the menu item to other handlers.
            return false;
        }
        return true;
    }
}
