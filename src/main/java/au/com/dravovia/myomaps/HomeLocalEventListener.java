/*
 * Starts the same ImportEventActivity as the regular event import, under request code 555, but
 * adds a boolean extra under "LOCAL_MODE_BUNDLE_KEY" set to true.
 */
package au.com.dravovia.myomaps;

import android.content.Intent;
import android.view.View;

final class HomeLocalEventListener implements View.OnClickListener {

    final  HomeActivity activity;

    HomeLocalEventListener(final HomeActivity activity) {
        this.activity = activity;
    }

        /*
         * Enables user to import an event in local mode
         */
        @Override
        public final void onClick(View v) {
            final Intent intent = new Intent(activity, ImportEventActivity.class);
            // Without this extra the launch would match HomeEventImportListener's.
            intent.putExtra("LOCAL_MODE_BUNDLE_KEY", true);
            activity.startActivityForResult(intent, 555);
        }


}
