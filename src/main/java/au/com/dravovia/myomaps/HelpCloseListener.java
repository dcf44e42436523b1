/*
 * Closes the help screen when its view is clicked by finishing the HelpActivity it was given.
 */
package au.com.dravovia.myomaps;

import android.view.View;

final class HelpCloseListener implements View.OnClickListener {

    final HelpActivity activity;

    HelpCloseListener(final HelpActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View v) {
        activity.finish();
    }
}
