/*
 * OK button handler for the upload-result dialog that finishes UploadResultActivity, ignoring the
 * button index.
 */
package au.com.dravovia.myomaps.io.sendtogoogle;

import android.content.DialogInterface;

final class UploadResultOkListener implements DialogInterface.OnClickListener {
  final UploadResultActivity activity;

  UploadResultOkListener(UploadResultActivity uploadResultActivity) {
    activity = uploadResultActivity;
  }

  @Override
  public final void onClick(DialogInterface dialogInterface, int i) {
    activity.finish();
  }
}
