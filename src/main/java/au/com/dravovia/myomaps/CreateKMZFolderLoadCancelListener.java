package au.com.dravovia.myomaps;

import android.content.DialogInterface;

/**
 * Cancels the task when its progress dialog is cancelled.
 *
 */
final class CreateKMZFolderLoadCancelListener implements DialogInterface.OnCancelListener {

  // A reference to the enclosing task
  final CreateKMZFolderLoadTask task;

  /**
   * Constructor.
   * @param task the enclosing task
   */
  CreateKMZFolderLoadCancelListener(CreateKMZFolderLoadTask task) {
    this.task = task;
  }

  @Override
  public final void onCancel(DialogInterface dialogInterface) {
    // Passing true may interrupt the worker thread during preparation or the geometry step.
    task.cancel(true);
  }
}
