/*
 * Attached to a home screen dialog so that cancelling the dialog ends HomeActivity itself, not
 * just the dialog.
 */
package au.com.dravovia.myomaps;

import android.content.DialogInterface;

final class HomeCancelListener implements DialogInterface.OnCancelListener {

    final HomeActivity activity;

    HomeCancelListener(final HomeActivity activity) {
        this.activity = activity;
    }

    /*
     * Finishes the activity when the dialog is cancelled
     */
    @Override
    public final void onCancel(final DialogInterface dialogInterface) {
        activity.finish();
    }
}
