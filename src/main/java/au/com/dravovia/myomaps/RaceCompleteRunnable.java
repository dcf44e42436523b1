package au.com.dravovia.myomaps;

/**
 * Shows the race complete message in a dialog with an empty title.
 */
final class RaceCompleteRunnable implements Runnable {
    /**
     * Parent for the runnable call.
     */
    private final RaceTrackActivity activity;

    /**
     * Initialise a new runnable with it's parent.
     *
     * @param activity Parent for the runnable
     */
    RaceCompleteRunnable(final RaceTrackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.createMessageDialog("",
                this.activity.getString(R.string.race_complete_message)).show();
    }
}
