package au.com.dravovia.myomaps;

import android.view.View;

/**
 * OnClick listener for action button clicks.
 */
final class MarkerEditActionListener implements View.OnClickListener {
    /**
     * Parent activity for this listener.
     */
    private final MarkerEditActivity activity;
    /**
     * Whether to save a new marker instead of updating the existing one.
     */
    private final boolean saveOnly;

    /**
     * Initialise a listener with it's parent activity.
     *
     * @param activity Parent activity
     * @param saveOnly Whether to save a new marker
     */
    MarkerEditActionListener(final MarkerEditActivity activity, final boolean saveOnly) {
        this.activity = activity;
        this.saveOnly = saveOnly;
    }

    @Override
    public void onClick(final View v) {
        // saveOnly is fixed at construction, so one listener always saves a new marker or always
        // updates the existing one.
        if (this.saveOnly) {
            this.activity.saveMarker();
        } else {
            this.activity.updateMarker();
        }
        // The activity closes after either branch has run.
        this.activity.finish();
    }

}
