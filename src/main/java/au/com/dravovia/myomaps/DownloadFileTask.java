/*
 * Downloads one chosen server image off the UI thread, then opens it in
 * CreateKMZZoomImageActivity. onPreExecute shows a cancelable progress dialog wired to
 * DownloadCancelListener. doInBackground fetches the file through the static
 * ListGoogleImages.driveClient and returns its local path. onPostExecute dismisses the dialog,
 * starts the next screen with that path and finishes the listing screen.
 */
package au.com.dravovia.myomaps;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;

import au.com.dravovia.myomaps.models.ServerFile;
import au.com.dravovia.myomaps.network.RemoteFiles;

final class DownloadFileTask extends AsyncTask {
	private ProgressDialog progressDialog;
	final ListGoogleImages activity;
	
	 DownloadFileTask(ListGoogleImages activity)
	    {
	        super();
	        this.activity = activity;
	    }

	 @Override
	 protected final Object doInBackground(Object files[])
	    {
	        // Only the first argument is read, and it must be a ServerFile.
	        ServerFile file = (ServerFile) files[0];
	        return RemoteFiles.downloadFile(ListGoogleImages.driveClient, file.downloadLink, file.displayName).getPath();
	    }

	 @Override
	 protected final void onPostExecute(Object obj)
	    {
	        String path = (String)obj;
	        // If the dialog was cancelled, AsyncTask calls onCancelled rather than this method, so
	        // no screen is opened.
	        progressDialog.dismiss();
	        Intent intent = new Intent(activity, CreateKMZZoomImageActivity.class);
	        intent.putExtra("imagePath", path);
	        activity.startActivity(intent);
	        activity.finish();
	        super.onPostExecute(path);
	    }

	 @Override
	 protected final void onPreExecute()
	    {
	        progressDialog = ProgressDialog.show(activity, "", activity.getString(R.string.read_file_waiting_message));
	        progressDialog.setCancelable(true);
	        progressDialog.setOnCancelListener(new DownloadCancelListener(this));
	    }

}
