package au.com.dravovia.myomaps;

import android.content.Intent;
import android.view.View;

/**
 * Starts the IOF XML import screen and expects a result with request code 222.
 */
final class HomeImportIofListener implements View.OnClickListener {

    final HomeActivity activity;

    HomeImportIofListener(final HomeActivity activity) {
        this.activity = activity;
    }


        /*
         * Enables user to import an IOF definition file from an XML file
         */
        @Override
        public final void onClick(View v) {
            final Intent intent = new Intent(activity, ImportIOFXMLActivity.class);
            activity.startActivityForResult(intent, 222);
        }

}
