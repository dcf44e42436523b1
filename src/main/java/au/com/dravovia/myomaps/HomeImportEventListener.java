/*
 * Starts ImportEventActivity for a result under request code 555 when clicked.
 * HomeLocalEventListener uses the same code with a local-mode extra, so results from both arrive
 * under one code.
 */
package au.com.dravovia.myomaps;

import android.content.Intent;
import android.view.View;

final class HomeImportEventListener implements View.OnClickListener {

    final HomeActivity activity;

    HomeImportEventListener(final HomeActivity activity) {
        this.activity = activity;
    }

        /*
         * Enables user to import an event
         */
        @Override
        public final void onClick(View v) {
            final Intent intent = new Intent(activity, ImportEventActivity.class);
            activity.startActivityForResult(intent, 555);
        }

}
