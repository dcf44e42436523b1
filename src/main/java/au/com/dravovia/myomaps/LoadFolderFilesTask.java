/*
 * Lists a Drive folder's image files in the background and then refreshes the image list screen.
 * fetchFolderFiles builds an OAuth2 credential for the full Drive scope and selects the stored
 * account on it. It also creates the static drive client and stores the listing in
 * activity.images, which onPostExecute gets back. The static driveClient set here is the one
 * DownloadFileTask downloads with, so a download depends on this task having run with a stored
 * account. onPostExecute dismisses the progress dialog, warns when a non-local source returned no
 * files, and calls populateImageList.
 */
package au.com.dravovia.myomaps;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.widget.Toast;

import au.com.dravovia.myomaps.models.ServerFile;
import au.com.dravovia.myomaps.network.DriveHelper;

import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;

import java.io.IOException;
import java.util.ArrayList;

final class LoadFolderFilesTask extends AsyncTask {
	private ProgressDialog progressDialog;
	final ListGoogleImages activity;

    LoadFolderFilesTask(ListGoogleImages activity)
    {
        super();
        this.activity = activity;
    }

     @Override
     protected final Object doInBackground(Object args[])
    {
        return fetchFolderFiles();
    }

     @Override
     protected final void onPostExecute(Object obj)
    {
        ArrayList files = (ArrayList)obj;
        progressDialog.dismiss();
        // The empty-list warning is skipped for the local file system source; the message is
        // filled in with png.
        if(!"local_file_system".equals(MyOMapsApplication.getServerLocation()) && files.size() == 0)
        {
            Toast.makeText(activity, activity.getString(R.string.files_not_found, "png"), Toast.LENGTH_LONG).show();
        }
        ListGoogleImages.populateImageList(activity);
        super.onPostExecute(files);
    }

     @Override
     protected final void onPreExecute()
    {
        progressDialog = ProgressDialog.show(activity, "", activity.getString(R.string.loading_folder_files_waiting_message));
        progressDialog.setCancelable(true);
        progressDialog.setOnCancelListener(new LoadFolderFilesCancelListener(this));
    }

     private ArrayList<ServerFile> fetchFolderFiles()
    {
        activity.credential = GoogleAccountCredential.usingOAuth2(activity, "https://www.googleapis.com/auth/drive");
        String account = MyOMapsApplication.getGmail();
        // With no stored account the previous activity.images is returned unchanged; if listing
        // throws IOException an empty list is, so onPostExecute tells the user no files were found.
        if(account != null)
        {
            activity.credential.setSelectedAccountName(account);
            ListGoogleImages.driveClient = activity.buildDriveClient();
            try
            {
                // The pattern admits png and jpg names in all upper or all lower case; the other
                // arguments are passed as they stand.
                activity.images = DriveHelper.listDriveFolderFiles(activity, ListGoogleImages.driveClient, new ServerFile("ao"), "PNG|png|JPG|jpg", "pngw");
            }
            catch(IOException e)
            {
                e.printStackTrace();
                activity.images = new ArrayList<ServerFile>();
            }
        }
        return activity.images;
    }
}
