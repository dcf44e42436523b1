package au.com.dravovia.myomaps;

import android.content.DialogInterface;
import android.content.Intent;

import au.com.dravovia.myomaps.network.IntentFactory;
import au.com.dravovia.myomaps.settings.UserDetailsSettingsActivity;

/**
 * Show the user details dialog listener.
 */
final class RaceTrackUserDetailsListener implements DialogInterface.OnClickListener {
    /**
     * Parent activity for the listener on click event.
     */
    private final RaceTrackActivity activity;

    /**
     * Initialise the listener with a parent reference.
     *
     * @param activity Parent activity
     */
    RaceTrackUserDetailsListener(final RaceTrackActivity activity) {
        this.activity = activity;
    }

    /** {@inheritDoc} */
    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        final Intent detailsActivityIntent = IntentFactory.newLaunchIntent(this.activity,
                UserDetailsSettingsActivity.class);
        // Opens the settings screen for the user's details.
        this.activity.startActivity(detailsActivityIntent);
    }

}
