package au.com.dravovia.myomaps;

import android.content.DialogInterface;

/**
 * Cancels the task when its progress dialog is cancelled.
 *
 */
final class CreateKMZUploadCancelListener implements DialogInterface.OnCancelListener {

  // A reference to the enclosing task
  final CreateKMZUploadTask task;

  /**
   * Constructor.
   * @param task the enclosing task
   */
  CreateKMZUploadCancelListener(CreateKMZUploadTask task) {
    this.task = task;
  }

  @Override
  public final void onCancel(DialogInterface dialogInterface) {
    // Passing true allows the worker thread to be interrupted during the save.
    task.cancel(true);
  }
}
