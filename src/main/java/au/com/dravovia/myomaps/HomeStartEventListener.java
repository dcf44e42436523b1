package au.com.dravovia.myomaps;

import android.view.View;

import au.com.dravovia.myomaps.settings.UserDetailsSettingsActivity;

import android.content.Intent;

/**
 * Start event button: with controls loaded, asks for the user's details first (request 777) when
 * they or the event are missing, else starts the race.
 */
final class HomeStartEventListener implements View.OnClickListener {
    final HomeActivity activity;

    HomeStartEventListener(final HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View v) {
        // Without controls the tap does nothing.
        if (!activity.hasControls()) {
            return;
        }
        if (HomeActivity.isEventOrUserMissing(activity)) {
            // The result of request 777 comes back to HomeActivity; action 555 starts the race.
            activity.startActivityForResult(new Intent(activity, UserDetailsSettingsActivity.class), 777);
        } else {
            activity.onDialogAction(555);
        }
    }
}
