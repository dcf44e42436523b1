package au.com.dravovia.myomaps;

import android.content.DialogInterface;

/**
 * Initialise the listener for dialog cancellation events with it's parent.
 */
final class RaceTrackDialogCancelListener implements DialogInterface.OnCancelListener {
    /**
     * Parent for the Listener.
     */
    private final RaceTrackActivity activity;

    /**
     * Initialise a new listener with a parent reference.
     *
     * @param activity Parent activity for the listener
     */
    RaceTrackDialogCancelListener(final RaceTrackActivity activity) {
        this.activity = activity;
    }

    /** {@inheritDoc} */
    @Override
    public void onCancel(final DialogInterface dialog) {
        // Matches the click listener, so a back press closes the dialog the same way.
        this.activity.onDialogClosed(dialog);
    }

}
