/*
 * Cancels the events-loading task, interrupting its background work, when the user cancels the
 * progress dialog.
 */
package au.com.dravovia.myomaps;

import android.content.DialogInterface;

final class LoadEventsCancelListener implements DialogInterface.OnCancelListener {
	final LoadEventsTask task;

	LoadEventsCancelListener(LoadEventsTask task) {
		this.task = task;
	}

	@Override
	public final void onCancel(DialogInterface dialog) {
		task.cancel(true);
	}
}
