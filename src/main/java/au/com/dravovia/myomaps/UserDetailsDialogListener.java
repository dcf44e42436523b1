package au.com.dravovia.myomaps;

import android.content.DialogInterface;
import android.content.Intent;

import au.com.dravovia.myomaps.network.IntentFactory;
import au.com.dravovia.myomaps.settings.UserDetailsSettingsActivity;

/**
 * Reference to the save results listener.
 */
final class UserDetailsDialogListener implements DialogInterface.OnClickListener {
    /**
     * Parent listener for this dialog click event listener.
     */
    private final SaveResultsClickListener parent;

    /**
     * Constructor for a new dialog click listener.
     *
     * @param parent Parent listener.
     */
    UserDetailsDialogListener(final SaveResultsClickListener parent) {
        // Held so the dialog can reach the activity through the parent listener.
        this.parent = parent;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        final Intent detailsActivityIntent = IntentFactory.newLaunchIntent(this.parent.activity,
                UserDetailsSettingsActivity.class);
        // Opens the settings screen where the name for results is entered.
        this.parent.activity.startActivity(detailsActivityIntent);
    }

}
