package au.com.dravovia.myomaps;

/**
 * Trivial class to set-up for a call to refresh the UI.
 */
final class MarkerListRefreshRunnable implements Runnable {
    /**
     * Parent preference listener.
     */
    private final MarkerListPreferenceListener parent;

    /**
     * Initialise a new trivial class.
     *
     * @param parent Parent listener
     */
    MarkerListRefreshRunnable(final MarkerListPreferenceListener parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        // Reaches the activity through the listener's field, which is package visible for this.
        this.parent.activity.updateInsertMenuItem();
    }
}
