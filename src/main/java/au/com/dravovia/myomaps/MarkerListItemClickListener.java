package au.com.dravovia.myomaps;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import au.com.dravovia.myomaps.network.IntentFactory;

/**
 * Listener for the click events in the marker list.
 */
final class MarkerListItemClickListener implements AdapterView.OnItemClickListener {
    /**
     * Parent Activity for the listener.
     */
    private final MarkerListActivity activity;

    /**
     * Initialise a new handler attached to it's parent.
     *
     * @param activity Parent for the click listener
     */
    MarkerListItemClickListener(final MarkerListActivity activity) {
        this.activity = activity;
    }

    /** {@inheritDoc} */
    @Override
    public void onItemClick(final AdapterView<?> parent, final View view, final int position,
                            final long id) {
        // The row id from the adapter is sent as the marker id to open.
        final Intent intent = IntentFactory.newLaunchIntent(this.activity, MarkerDetailActivity.class).putExtra(
                "marker_id", id);
        this.activity.startActivity(intent);
    }
}
