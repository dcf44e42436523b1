/*
 * Opens TrackDetailActivity for the tapped search result. The row's map is read by position, and
 * its markerId or trackId becomes the extra.
 */
package au.com.dravovia.myomaps;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import au.com.dravovia.myomaps.network.IntentFactory;

import java.util.Map;

final class SearchItemClickListener implements AdapterView.OnItemClickListener {
	final SearchListActivity activity;

	SearchItemClickListener(SearchListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Map item = (Map) activity.adapter.getItem(position);
		Long trackId = (Long) item.get("trackId");
		Long markerId = (Long) item.get("markerId");
		Intent intent;
		// A marker row takes precedence, so its trackId is ignored when both are present. Only a
		// row without a markerId opens by track_id.
		if (markerId != null) {
			intent = IntentFactory.newLaunchIntent(activity, TrackDetailActivity.class).putExtra("marker_id", markerId);
		} else {
			intent = IntentFactory.newLaunchIntent(activity, TrackDetailActivity.class).putExtra("track_id", trackId);
		}
		activity.startActivity(intent);
	}
}
