package au.com.dravovia.myomaps;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;

import au.com.dravovia.myomaps.models.ServerFile;
import au.com.dravovia.myomaps.network.RemoteFiles;

/**
 * Runs a single Drive file download off the UI thread, then opens the zoom view on the saved file
 * and closes the listing screen.
 */
final class DownloadFileTask extends AsyncTask {
	private ProgressDialog progressDialog;
	final ListGoogleImages activity;
	
	 private DownloadFileTask(ListGoogleImages listgoogleimages)
	    {
	        super();
	        activity = listgoogleimages;
	    }

	 /**
	  * The byte argument is not used; this constructor only forwards to the private one.
	  */
	 DownloadFileTask(ListGoogleImages listgoogleimages, byte ignored)
	    {
	        this(listgoogleimages);
	    }
	 
	 @Override
	 protected final Object doInBackground(Object aobj[])
	    {
	        ServerFile aserverfile[] = (ServerFile[])aobj;
	        // Only the first ServerFile is used; any further arguments are ignored and an empty
	        // array throws.
	        return RemoteFiles.downloadFile(ListGoogleImages.driveClient, aserverfile[0].downloadLink, aserverfile[0].displayName).getPath();
	    }

	 @Override
	 protected final void onPostExecute(Object obj)
	    {
	        String s = (String)obj;
	        DownloadFileTask downloadfiletask = this;
	        // The dialog was created in onPreExecute, so this relies on the task having gone
	        // through the normal execute path.
	        downloadfiletask.progressDialog.dismiss();
	        Intent intent = new Intent(activity, CreateKMZZoomImageActivity.class);
	        // The path string returned from doInBackground is passed on as the "imagePath" extra.
	        intent.putExtra("imagePath", s);
	        activity.startActivity(intent);
	        // Finishing here means returning from the zoom view does not land back on this
	        // listing.
	        activity.finish();
	        super.onPostExecute(s);
	    }

	 @Override
	 protected final void onPreExecute()
	    {
	        DownloadFileTask downloadfiletask = this;
	        ListGoogleImages listgoogleimages = downloadfiletask.activity;
	        String s = listgoogleimages.getString(R.string.read_file_waiting_message);
	        ProgressDialog progressdialog = ProgressDialog.show(listgoogleimages, "", s);
	        downloadfiletask.progressDialog = progressdialog;
	        progressdialog = downloadfiletask.progressDialog;
	        // Cancelling the dialog also cancels the task through DownloadCancelListener.
	        progressdialog.setCancelable(true);
	        progressdialog = downloadfiletask.progressDialog;
	        progressdialog.setOnCancelListener(new DownloadCancelListener(downloadfiletask));
	    }

}
