/*
 * Cancels the remote folder load, interrupting its background work, when the user cancels the
 * progress dialog.
 */
package au.com.dravovia.myomaps;

import android.content.DialogInterface;

final class RemoteFileCancelListener implements DialogInterface.OnCancelListener {
	final RemoteFileLoadTask task;

	RemoteFileCancelListener(RemoteFileLoadTask task) {
		this.task = task;
	}

	@Override
	public final void onCancel(DialogInterface dialog) {
		task.cancel(true);
	}
}
