/*
 * Cancel handler for the confirm-sharing dialog: cancelling the dialog, for example with the back
 * key, finishes the owning ConfirmSharingActivity.
 */
package au.com.dravovia.myomaps.io.sendtogoogle;

import android.content.DialogInterface;

final class ConfirmSharingCancelListener implements DialogInterface.OnCancelListener {

    final ConfirmSharingActivity activity;

    ConfirmSharingCancelListener(ConfirmSharingActivity confirmSharingActivity) {
        activity = confirmSharingActivity;
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        activity.finish();
    }
}
