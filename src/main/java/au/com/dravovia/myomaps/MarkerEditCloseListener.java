package au.com.dravovia.myomaps;

import android.view.View;

/**
 * OnClick listener for activity close event.
 */
final class MarkerEditCloseListener implements View.OnClickListener {
    /**
     * Parent activity for this listener.
     */
    private final MarkerEditActivity activity;

    /**
     * Initialise a listener with it's parent activity.
     *
     * @param activity Parent activity
     */
    MarkerEditCloseListener(final MarkerEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View v) {
        // Closes the editor without saving anything.
        this.activity.finish();
    }

}
