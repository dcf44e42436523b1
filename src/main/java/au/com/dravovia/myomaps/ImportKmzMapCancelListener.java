/*
 * Cancels the owning ImportKmzMapTask, allowing interruption, when the user cancels its progress
 * dialog.
 */
package au.com.dravovia.myomaps;

import android.content.DialogInterface;

final class ImportKmzMapCancelListener implements DialogInterface.OnCancelListener {
	
	final ImportKmzMapTask task;
	
	ImportKmzMapCancelListener(ImportKmzMapTask task) {
		this.task = task;
	}
	
	@Override
	public final void onCancel(DialogInterface dialog) {
		task.cancel(true);
	}

}
