/*
 * Scans the events directory off the UI thread while a cancelable progress dialog is shown, then
 * hands the files found to ReloadEventActivity for display. onPostExecute dismisses the dialog
 * that onPreExecute creates, so it relies on AsyncTask calling the two in that order.
 */
package au.com.dravovia.myomaps;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import java.util.ArrayList;

final class LoadEventsTask extends AsyncTask {
	final ReloadEventActivity activity;

	LoadEventsTask(ReloadEventActivity activity) {
		this.activity = activity;
	}

	private ProgressDialog progressDialog;

	@Override
	protected final Object doInBackground(Object[] args) {
		return ReloadEventActivity.scanEventFiles(MyOMapsApplication.eventsDir);
	}

	@Override
	protected final void onPostExecute(Object result) {
		ArrayList eventFiles = (ArrayList) result;
		progressDialog.dismiss();
		ReloadEventActivity.showEventFiles(activity, eventFiles);
		super.onPostExecute(eventFiles);
	}

	@Override
	protected final void onPreExecute() {
		progressDialog = ProgressDialog.show(
				activity, "", activity
						.getString(R.string.load_events_folder_waiting_message));
		// Cancelling stops the task, and AsyncTask then skips onPostExecute.
		progressDialog.setCancelable(true);
		progressDialog
				.setOnCancelListener(new LoadEventsCancelListener(this));
	}
}
