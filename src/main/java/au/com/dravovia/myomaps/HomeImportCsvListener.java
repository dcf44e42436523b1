/*
 * Launches ImportCSVFileActivity from the home screen when clicked, so its result returns to
 * HomeActivity under request code 333.
 */
package au.com.dravovia.myomaps;

import android.content.Intent;
import android.view.View;

final class HomeImportCsvListener implements View.OnClickListener {

    final HomeActivity activity;

    HomeImportCsvListener(final HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        final Intent intent = new Intent(activity, ImportCSVFileActivity.class);
        activity.startActivityForResult(intent, 333);
    }
}
