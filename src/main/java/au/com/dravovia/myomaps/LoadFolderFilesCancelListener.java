/*
 * Cancels the folder listing task, allowing interruption, when the user cancels its progress
 * dialog.
 */
package au.com.dravovia.myomaps;

import android.content.DialogInterface;

final class LoadFolderFilesCancelListener implements DialogInterface.OnCancelListener {
	final LoadFolderFilesTask task;
    LoadFolderFilesCancelListener(LoadFolderFilesTask task)
    {
        this.task = task;
    }

    @Override
    public final void onCancel(DialogInterface dialog)
    {
        task.cancel(true);
    }
}
