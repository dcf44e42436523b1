/*
 * Shows the About dialog fragment on the help screen when its view is clicked, through the
 * activity's support fragment manager.
 */
package au.com.dravovia.myomaps;

import android.view.View;

import au.com.dravovia.myomaps.fragments.AboutDialogFragment;

final class HelpAboutListener implements View.OnClickListener {

    final HelpActivity activity;

    HelpAboutListener(final HelpActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View v) {
        // A new fragment instance is created on each click.
        final AboutDialogFragment aboutDialog = new AboutDialogFragment();
        // Shows the dialog under the tag "aboutDialog".
        aboutDialog.show(activity.getSupportFragmentManager(), "aboutDialog");
    }
}
