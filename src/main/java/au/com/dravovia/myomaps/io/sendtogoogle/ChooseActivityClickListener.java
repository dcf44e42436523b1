/*
 * Dialog click handler that opens ChooseActivityDialogFragment for the current upload's track id
 * and share URL. It shows the fragment through the activity's support fragment manager under the
 * tag "chooseActivityDialog" and ignores which button index was clicked.
 */
package au.com.dravovia.myomaps.io.sendtogoogle;

import android.content.DialogInterface;

import au.com.dravovia.myomaps.fragments.ChooseActivityDialogFragment;

final class ChooseActivityClickListener implements DialogInterface.OnClickListener {

  final UploadResultActivity activity;

  ChooseActivityClickListener(UploadResultActivity uploadResultActivity) {
    activity = uploadResultActivity;
  }

  @Override
  public final void onClick(DialogInterface dialogInterface, int i) {
    ChooseActivityDialogFragment.newInstance(activity.sendRequest.trackId, activity.shareUrl).show(
        activity.getSupportFragmentManager(), "chooseActivityDialog");
  }
}
