package au.com.dravovia.myomaps;

import au.com.dravovia.myomaps.network.StringUtils;

/**
 * Updates the time remaining until raceEndMillis once a second.
 */
final class CountdownTicker implements Runnable {
    /**
     * Parent for the runnable.
     */
    private final RaceTrackActivity activity;

    /**
     * Initialise a new runnable with it's parent.
     *
     * @param activity Parent for the runnable
     */
    CountdownTicker(final RaceTrackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (this.activity.raceRunning) {
            final long now = System.currentTimeMillis();
            final String nowString = StringUtils.formatElapsedTime(this.activity.raceEndMillis - now);
            // Don't allow it to go negative!
            this.activity.remainingTimeView.setText(this.activity.raceEndMillis - now <= 0 ? "0:00:00" : nowString);
            // Reposts itself while raceRunning is true, even after the countdown reaches zero.
            this.activity.remainingTimeHandler.postDelayed(this, 1000);
        }
    }
}
