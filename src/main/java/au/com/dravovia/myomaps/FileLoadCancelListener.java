/*
 * Cancels a running FileLoadTask, interrupting its worker thread, when the user dismisses that
 * task's progress dialog.
 */
package au.com.dravovia.myomaps;

import android.content.DialogInterface;

final class FileLoadCancelListener implements DialogInterface.OnCancelListener {

    final FileLoadTask task;

    FileLoadCancelListener(final FileLoadTask task) {
        this.task = task;
    }

    @Override
    public final void onCancel(final DialogInterface dialog) {
        task.cancel(true);
    }
}
