/*
 * Cancels the owning ImportEventTask, allowing interruption, when the user cancels its progress
 * dialog.
 */
package au.com.dravovia.myomaps;

import android.content.DialogInterface;

final class ImportEventCancelListener implements DialogInterface.OnCancelListener {
	
	final ImportEventTask task;
	
	ImportEventCancelListener(ImportEventTask task) {
		this.task = task;
	}
	
	@Override
	public final void onCancel(DialogInterface dialog) {
		task.cancel(true);
	}

}
