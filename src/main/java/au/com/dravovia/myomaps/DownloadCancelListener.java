/*
 * Cancels its download task, allowing interruption, when the user cancels the task's progress
 * dialog.
 */
package au.com.dravovia.myomaps;

import android.content.DialogInterface;

final class DownloadCancelListener implements DialogInterface.OnCancelListener {
	final DownloadFileTask task;

    DownloadCancelListener(DownloadFileTask task)
    {
        this.task = task;
    }

    @Override
    public final void onCancel(DialogInterface dialog)
    {
        task.cancel(true);
    }
}
