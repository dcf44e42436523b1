/*
 * OK handler for the confirm-sharing dialog: it stores whether the dialog should be shown again,
 * then tells ConfirmSharingActivity to proceed.
 */
package au.com.dravovia.myomaps.io.sendtogoogle;

import android.content.DialogInterface;

import au.com.dravovia.myomaps.R;
import au.com.dravovia.myomaps.network.PreferenceUtils;

final class ConfirmSharingOkListener implements DialogInterface.OnClickListener {

    final ConfirmSharingActivity activity;

    ConfirmSharingOkListener(ConfirmSharingActivity confirmSharingActivity) {
        activity = confirmSharingActivity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        // The stored value is the inverse of the checkbox, so a ticked box writes false to
        // show_confirm_sharing_dialog_key; it is written before proceed() is called.
        PreferenceUtils.setBoolean(activity, R.string.show_confirm_sharing_dialog_key, !activity.checkBox.isChecked());
        activity.proceed();
    }

}
