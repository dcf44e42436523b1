package au.com.dravovia.myomaps;

import android.content.DialogInterface;

/**
 * Initialise the listener for dialog click events with it's parent.
 */
final class RaceTrackDialogClickListener implements DialogInterface.OnClickListener {
    /**
     * Parent for the Listener.
     */
    private final RaceTrackActivity activity;

    /**
     * Initialise a new listener with a parent reference.
     *
     * @param activity Parent activity for the listener
     */
    RaceTrackDialogClickListener(final RaceTrackActivity activity) {
        this.activity = activity;
    }

    /** {@inheritDoc} */
    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        // Clicking a button and cancelling go to the same close handling.
        this.activity.onDialogClosed(dialog);
    }

}
