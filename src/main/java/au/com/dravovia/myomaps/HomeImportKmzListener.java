/*
 * Starts ImportKMZMapActivity for a result when clicked, using request code 111, distinct from the
 * CSV (333), IOF (222) and event (555) import codes.
 */
package au.com.dravovia.myomaps;

import android.content.Intent;
import android.view.View;

final class HomeImportKmzListener implements View.OnClickListener {

    final HomeActivity activity;

    HomeImportKmzListener(final HomeActivity activity) {
        this.activity = activity;
    }

        /*
         * Enables user to import a map from a KMZ file
         */
        @Override
        public final void onClick(View v) {
            final Intent intent = new Intent(activity, ImportKMZMapActivity.class);
            activity.startActivityForResult(intent, 111);
        }


}
