/*
 * Renders search results, each a map of named values, into list_item rows. It unpacks the map and
 * hands every field to ListItemBinder.bindTrackItem. A recycled row view is reused, and a new one
 * is inflated only when none is supplied.
 */
package au.com.dravovia.myomaps;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import au.com.dravovia.myomaps.network.ListItemBinder;

import java.util.Map;

final class SearchListAdapter extends ArrayAdapter<Map<String, Object>> {
	final SearchListActivity activity;

	SearchListAdapter(SearchListActivity activity, Context context) {
		// The layout and text id are given to ArrayAdapter, but getView does its own binding
		// instead of the default one.
		super(context, R.layout.list_item, R.id.list_item_name);
		this.activity = activity;
	}

	@Override
	public final View getView(int position, View view, ViewGroup parent) {
		// Inflating with attachToRoot false leaves it to the list to attach the row.
		if (view == null)
			view = activity.getLayoutInflater().inflate(R.layout.list_item,
					parent, false);
		Map stringObjectMap = (Map) getItem(position);
		// The two flags and the two icon values are unboxed directly, so a map missing any of them
		// throws NullPointerException. The string entries are only cast, so a missing one is
		// passed on as null.
		boolean isRecording = ((Boolean) stringObjectMap.get("isRecording"))
				.booleanValue();
		boolean isPaused = ((Boolean) stringObjectMap.get("isPaused")).booleanValue();
		int icon = ((Integer) stringObjectMap.get("icon")).intValue();
		int iconContentDescription = ((Integer) stringObjectMap
				.get("iconContentDescription")).intValue();
		String trackName = (String) stringObjectMap.get("name");
		String trackCategory = (String) stringObjectMap.get("category");
		String trackTotalTime = (String) stringObjectMap.get("totalTime");
		String trackDistance = (String) stringObjectMap.get("totalDistance");
		String trackStartTime = (String) stringObjectMap.get("startTime");
		String trackDescription = (String) stringObjectMap.get("description");
		ListItemBinder.bindTrackItem(activity, view, isRecording, isPaused, icon,
				iconContentDescription, trackName, trackCategory,
				trackTotalTime, trackDistance, trackStartTime, trackDescription);
		return view;
	}
}
