/*
 * Opens UserDetailsSettingsActivity for a result when clicked, using request code 444 so
 * HomeActivity can tell the settings result apart from the import screens' codes.
 */
package au.com.dravovia.myomaps;

import android.content.Intent;
import android.view.View;

import au.com.dravovia.myomaps.settings.UserDetailsSettingsActivity;

final class HomeSettingsListener implements View.OnClickListener {

    final HomeActivity activity;

    HomeSettingsListener(final HomeActivity activity) {
        this.activity = activity;
    }




        @Override
        public final void onClick(final View v) {
            final Intent intent = new Intent(activity, UserDetailsSettingsActivity.class);
            activity.startActivityForResult(intent, 444);
        }

}
