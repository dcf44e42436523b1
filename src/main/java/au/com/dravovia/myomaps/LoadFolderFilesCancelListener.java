package au.com.dravovia.myomaps;

import android.content.DialogInterface;

/**
 * Links the cancellable progress dialog to its folder-listing task.
 */
final class LoadFolderFilesCancelListener implements android.content.DialogInterface.OnCancelListener {
	final LoadFolderFilesTask task;
    LoadFolderFilesCancelListener(LoadFolderFilesTask loadfolderfilestask)
    {
        task = loadfolderfilestask;
    }

    @Override
    public final void onCancel(DialogInterface dialoginterface)
    {
        // true requests interruption of the running background work.
        task.cancel(true);
    }
}
