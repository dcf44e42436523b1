package au.com.dravovia.myomaps;

import android.content.Intent;
import android.view.View;

/**
 * Listener for click events (selecting the time details view from the statistics activity).
 */
final class RaceStatisticsDetailsClickListener implements View.OnClickListener {
    /**
     * Parent activity for the listener.
     */
    private final RaceStatisticsActivity activity;

    /**
     * Construct a new listener with it's parent activity.
     *
     * @param activity Parent activity (statistics activity)
     */
    RaceStatisticsDetailsClickListener(final RaceStatisticsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View v) {
        // Opens the per-control time details for the race.
        final Intent statisticsIntent = new Intent(this.activity,
                RaceStatisticsTimeDetailsActivity.class);

        this.activity.startActivity(statisticsIntent);
    }
}
