/*
 * Cancels the owning LoadGpxFilesTask, allowing interruption, when the user cancels its progress
 * dialog.
 */
package au.com.dravovia.myomaps;

import android.content.DialogInterface;

final class LoadGpxFilesCancelListener implements DialogInterface.OnCancelListener {
	
	final LoadGpxFilesTask task;
	
	LoadGpxFilesCancelListener(LoadGpxFilesTask task) {
		this.task = task;
	}
	
	@Override
	public final void onCancel(DialogInterface dialog) {
		task.cancel(true);
	}

}
