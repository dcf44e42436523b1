package au.com.dravovia.myomaps;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.widget.Toast;

import au.com.dravovia.myomaps.models.ServerFile;
import au.com.dravovia.myomaps.network.DriveHelper;

import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Lists image files from Drive in the background, behind a cancellable progress dialog, then
 * refreshes the listing activity.
 */
final class LoadFolderFilesTask extends AsyncTask {
	private ProgressDialog progressDialog;
	final ListGoogleImages activity;

    private LoadFolderFilesTask(ListGoogleImages listgoogleimages)
    {
        super();
        activity = listgoogleimages;
    }

    LoadFolderFilesTask(ListGoogleImages listgoogleimages, byte ignored)
    {
        this(listgoogleimages);
    }

     @Override
     protected final Object doInBackground(Object aobj[])
    {
    	// The list is also stored on the activity by fetchFolderFiles, so the return value and
    	// activity.images are the same list.
    	ArrayList<ServerFile> activity = fetchFolderFiles();
        return activity;
    }

     @Override
     protected final void onPostExecute(Object obj)
    {
        ArrayList arraylist = (ArrayList)obj;
        LoadFolderFilesTask loadfolderfilestask = this;
        ListGoogleImages listgoogleimages = loadfolderfilestask.activity;
        loadfolderfilestask.progressDialog.dismiss();
        // The "no files" toast is suppressed when the server location is the local file system,
        // even for an empty list.
        if(!"local_file_system".equals(MyOMapsApplication.getServerLocation()) && arraylist.size() == 0)
        {
            String s = listgoogleimages.getString(R.string.files_not_found, new Object[] {
                "png"
            });
            // 1 is Toast.LENGTH_LONG.
            Toast.makeText(listgoogleimages, s, 1).show();
        }
        ListGoogleImages.populateImageList(listgoogleimages);
        super.onPostExecute(arraylist);
    }

     @Override
     protected final void onPreExecute()
    {
        LoadFolderFilesTask loadfolderfilestask = this;
        ListGoogleImages listgoogleimages = loadfolderfilestask.activity;
        String s = listgoogleimages.getString(R.string.loading_folder_files_waiting_message);
        ProgressDialog progressdialog = ProgressDialog.show(listgoogleimages, "", s);
        loadfolderfilestask.progressDialog = progressdialog;
        progressdialog = loadfolderfilestask.progressDialog;
        progressdialog.setCancelable(true);
        progressdialog = loadfolderfilestask.progressDialog;
        progressdialog.setOnCancelListener(new LoadFolderFilesCancelListener(loadfolderfilestask));
    }

     /**
      * Builds the OAuth credential and Drive client, then lists files matching "PNG|png|JPG|jpg"
      * with "pngw" passed as the last argument.
      */
     private ArrayList<ServerFile> fetchFolderFiles()
    {
        activity.credential = GoogleAccountCredential.usingOAuth2(activity, "https://www.googleapis.com/auth/drive");
        String s = MyOMapsApplication.getGmail();
        // With no stored account the previous activity.images is returned unchanged; if listing
        // throws IOException an empty list is, so onPostExecute tells the user no files were found.
        if(s != null)
        {
            activity.credential.setSelectedAccountName(s);
            // The client is stored in a static field so DownloadFileTask can reuse it later.
            ListGoogleImages.driveClient = activity.buildDriveClient();
            try
            {
                if(false)
                    throw (IOException) null;
                ArrayList arraylist = DriveHelper.listDriveFolderFiles(activity, ListGoogleImages.driveClient, new ServerFile("ao"), "PNG|png|JPG|jpg", "pngw");
                activity.images = arraylist;
            }
            catch(IOException ioexception)
            {
                ioexception.printStackTrace();
                activity.images = new ArrayList<ServerFile>();
            }
        }
        return activity.images;
    }
}
