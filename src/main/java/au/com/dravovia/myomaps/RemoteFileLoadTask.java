/*
 * Loads one remote folder in the background and passes the resulting list to showFiles, under a
 * cancelable progress dialog whose message follows stage codes sent through updateProgress.
 * Without a network connection the task cancels itself in onPreExecute and the activity finishes
 * with finishWithUp.
 */
package au.com.dravovia.myomaps;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.widget.Toast;

import au.com.dravovia.myomaps.models.ServerFile;

import java.util.ArrayList;

final class RemoteFileLoadTask extends AsyncTask {
	final RemoteFileSystemActivity activity;

	RemoteFileLoadTask(RemoteFileSystemActivity activity) {
		this.activity = activity;
	}

	private ProgressDialog progressDialog;

	@Override
	protected final Object doInBackground(Object[] arraySubFolders) {
		ServerFile subFolders[] = (ServerFile[]) arraySubFolders;
		// Only the first folder passed to execute is loaded.
		return activity.loadFolder(subFolders[0]);
	}

	/**
	 * Can be called from the background work; publishProgress delivers the code to
	 * onProgressUpdate on the UI thread.
	 */
	public final void updateProgress(int progress) {
		this.publishProgress(new Integer[]{progress});
	}

	@Override
	protected final void onPostExecute(Object newFiles) {
		ArrayList list = (ArrayList) newFiles;
		progressDialog.dismiss();
		activity.showFiles(list);
		super.onPostExecute(list);
	}

	@Override
	protected final void onPreExecute() {
		if(MyOMapsApplication.isNetworkAvailable())
		{
			progressDialog = ProgressDialog.show(
					activity,
					"",
					activity.getString(R.string.access_website_waiting_message));
			progressDialog.setCancelable(true);
			progressDialog
					.setOnCancelListener(new RemoteFileCancelListener(this));
		}
		else
		{
			Toast.makeText(activity, activity.getString(R.string.no_internet_connection_warning_message), Toast.LENGTH_SHORT).show();
			// Cancelling this early keeps doInBackground and onPostExecute from running, so the
			// progressDialog, which was never created, is not touched.
			cancel(true);
			activity.finishWithUp();
		}	
	}

	@Override
	protected final void onProgressUpdate(Object[] progress) {
		Integer value[] = (Integer[]) progress;
		int progressCode = value[0].intValue();
		String message = "";
		// Code 1 shows the folder-loading message, code 2 the save-references message, and any
		// other code an empty message.
		if (progressCode == 1) {
			message = activity
					.getString(R.string.loading_folder_files_waiting_message);
		} else if (progressCode == 2) {
			message = activity
					.getString(R.string.save_references_waiting_message);
		}
		progressDialog.setMessage(message);
		super.onProgressUpdate(value);
	}
}
