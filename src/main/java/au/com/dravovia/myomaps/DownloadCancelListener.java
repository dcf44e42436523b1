package au.com.dravovia.myomaps;

import android.content.DialogInterface;

/**
 * Links the cancellable progress dialog to its download task.
 */
final class DownloadCancelListener implements android.content.DialogInterface.OnCancelListener {
	final DownloadFileTask task;

    DownloadCancelListener(DownloadFileTask downloadfiletask)
    {
        task = downloadfiletask;
    }

    @Override
    public final void onCancel(DialogInterface dialoginterface)
    {
        // Passing true asks for the worker thread to be interrupted, not just flagged.
        task.cancel(true);
    }
}
