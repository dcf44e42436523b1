/*
 * Cancels the owning ImportIofXmlTask, allowing interruption, when the user cancels its progress
 * dialog.
 */
package au.com.dravovia.myomaps;

import android.content.DialogInterface;

final class ImportIofXmlCancelListener implements DialogInterface.OnCancelListener {
	
	final ImportIofXmlTask task;
	
	ImportIofXmlCancelListener(ImportIofXmlTask task) {
		this.task = task;
	}
	
	@Override
	public final void onCancel(DialogInterface dialog) {
		task.cancel(true);
	}

}
