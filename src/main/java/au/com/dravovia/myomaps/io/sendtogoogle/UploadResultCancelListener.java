/*
 * Cancel handler for the upload-result dialog; cancelling finishes UploadResultActivity, the same
 * outcome as the OK handler.
 */
package au.com.dravovia.myomaps.io.sendtogoogle;

import android.content.DialogInterface;

final class UploadResultCancelListener implements DialogInterface.OnCancelListener {

  final UploadResultActivity activity;

  UploadResultCancelListener(UploadResultActivity uploadResultActivity) {
    activity = uploadResultActivity;
  }

  @Override
  public final void onCancel(DialogInterface dialogInterface) {
    activity.finish();
  }
}
