package au.com.dravovia.myomaps;

import au.com.dravovia.myomaps.network.StringUtils;

/**
 * Updates the total time once a second while raceRunning is true.
 */
final class ElapsedTimeTicker implements Runnable {
    /**
     * Parent for the runnable.
     */
    private final RaceTrackActivity activity;

    /**
     * Initialise a new runnable with it's parent.
     *
     * @param activity Parent for the runnable
     */
    ElapsedTimeTicker(final RaceTrackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (this.activity.raceRunning) {
            final long now = System.currentTimeMillis();
            // Shown time is time since this run started plus what elapsed before, e.g. 60000 +
            // 30000 ms shows 1:30.
            final long adjustNow = now - this.activity.raceStartMillis;
            final String nowString = StringUtils.formatElapsedTime(adjustNow + this.activity.elapsedMillis);
            this.activity.totalTimeView.setText(nowString);
            // Reposts itself; it stops once raceRunning turns false.
            this.activity.elapsedTimeHandler.postDelayed(this, 1000);
        }
    }
}
