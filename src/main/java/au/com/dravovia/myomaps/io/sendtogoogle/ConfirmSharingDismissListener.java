/*
 * Button handler for the confirm-sharing dialog that finishes ConfirmSharingActivity whatever
 * button index it gets, without saving any preference or proceeding.
 */
package au.com.dravovia.myomaps.io.sendtogoogle;

import android.content.DialogInterface;

final class ConfirmSharingDismissListener implements DialogInterface.OnClickListener {

  final ConfirmSharingActivity activity;

  ConfirmSharingDismissListener(ConfirmSharingActivity confirmSharingActivity) {
    activity = confirmSharingActivity;
  }

  @Override
  public final void onClick(DialogInterface dialogInterface, int i) {
    activity.finish();
  }

}
