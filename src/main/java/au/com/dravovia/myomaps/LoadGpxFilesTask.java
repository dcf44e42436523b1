/*
 * Runs ImportCSVFileActivity.listCsvFiles off the UI thread and hands the list to
 * ImportCSVFileActivity.showFiles, bracketing the work with a progress dialog. Cancelling the
 * dialog cancels the task through LoadGpxFilesCancelListener, and a cancelled AsyncTask skips
 * onPostExecute, so showFiles is not called then.
 */
package au.com.dravovia.myomaps;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import au.com.dravovia.myomaps.models.ServerFile;

import java.io.File;
import java.util.ArrayList;

/**
 * Lists the results CSV files of the folder handed in while a cancelable progress dialog is shown.
 */
final class LoadGpxFilesTask extends AsyncTask<Object, Integer, ArrayList<ServerFile>> {
	
	private ProgressDialog progressDialog;
	
	final ImportCSVFileActivity activity;
	
	LoadGpxFilesTask(ImportCSVFileActivity activity) {
		this.activity = activity;
	}
	
	@Override
	protected final ArrayList<ServerFile> doInBackground(Object... params) {
		// The first argument must be a File; any other type fails this cast.
		File folder = (File) params[0];
		return ImportCSVFileActivity.listCsvFiles(folder);
	}
	
	@Override
	protected final void onPreExecute() {				
		progressDialog = ProgressDialog.show(activity, "", activity.getString(R.string.load_events_folder_waiting_message));
    progressDialog.setCancelable(true);
    progressDialog.setOnCancelListener(new LoadGpxFilesCancelListener(this));
	}
	
	@Override
	protected final void onPostExecute(ArrayList<ServerFile> results) {		
	  progressDialog.dismiss();
	  ImportCSVFileActivity.showFiles(activity, results);
		super.onPostExecute(results);
		
	}

}
