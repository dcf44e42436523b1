package au.com.dravovia.myomaps;

import android.content.DialogInterface;

/**
 * Cancels the task when its progress dialog is cancelled.
 *
 */
final class CreateKMZMapExportCancelListener implements DialogInterface.OnCancelListener {

  // A reference to the enclosing task
  final CreateKMZMapExportTask task;

  /**
   * Constructor.
   * @param task the enclosing task
   */
  CreateKMZMapExportCancelListener(CreateKMZMapExportTask task) {
    this.task = task;
  }

  @Override
  public final void onCancel(DialogInterface dialogInterface) {
    // Passing true lets the worker thread be interrupted while the file is being created.
    task.cancel(true);
  }
}
