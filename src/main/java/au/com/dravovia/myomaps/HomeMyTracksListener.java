/*
 * Click listener that launches TrackListActivity with an intent from
 * IntentFactory.newLaunchIntent, using the HomeActivity it was built with.
 */
package au.com.dravovia.myomaps;

import android.view.View;

import au.com.dravovia.myomaps.network.IntentFactory;

/**
 * My tracks button: opens the list of recorded tracks.
 */
final class HomeMyTracksListener implements View.OnClickListener {
    final HomeActivity activity;

    HomeMyTracksListener(final HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View v) {
        // The HomeActivity starts the list, so it opens from the home screen's task.
        activity.startActivity(IntentFactory.newLaunchIntent(activity, TrackListActivity.class));
    }
}
