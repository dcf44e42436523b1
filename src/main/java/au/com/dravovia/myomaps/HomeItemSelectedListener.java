/*
 * Translates the home screen spinner position into two settings: the activity's
 * maxUnvisitedControls and the static HomeActivity.userPunchMode flag.
 */
package au.com.dravovia.myomaps;

import android.view.View;
import android.widget.AdapterView;

final class HomeItemSelectedListener implements AdapterView.OnItemSelectedListener {

    final HomeActivity activity;

    HomeItemSelectedListener(final HomeActivity activity) {
        this.activity = activity;
    }
        /*
         * Maps the selected spinner option to the unvisited-controls limit and the user punch mode
         */
        @Override
        public final void onItemSelected(final AdapterView<?> parent, final View view, final int pos, final long id) {
            // Reset first so that positions 0 and 2, and any position outside 0 to 3, leave punch
            // mode off.
            HomeActivity.userPunchMode = false;
            // Positions pair up: 0 and 1 allow unlimited unvisited controls, and 2 and 3 allow
            // none. Positions 1 and 3 also turn punch mode on. Any other position leaves
            // maxUnvisitedControls unchanged.
            switch (pos) {
                case 0:
                    activity.maxUnvisitedControls = Integer.MAX_VALUE;
                    break;
                case 1:
                    activity.maxUnvisitedControls = Integer.MAX_VALUE;
                    HomeActivity.userPunchMode = true;
                    break;
                case 2:
                    activity.maxUnvisitedControls = 0;
                    break;
                case 3:
                    activity.maxUnvisitedControls = 0;
                    HomeActivity.userPunchMode = true;
                    break;
            }
        }

        @Override
        public final void onNothingSelected(final AdapterView<?> parent) {
            // Required method
        }

}
