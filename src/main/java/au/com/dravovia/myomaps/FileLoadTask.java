/*
 * Loads a map without blocking the UI. It shows a cancellable progress dialog, then on a worker
 * thread opens the map data. The data comes from the activity's local path, through the Google
 * Drive API when the server location is Drive, or otherwise from the file's download link. The
 * stream goes to FNEImportOMap.importMap, and TrackListActivity.mapFilePath is recorded. Back on
 * the UI thread it dismisses the dialog, shows a toast if the file was not found, and finishes the
 * importing activity.
 */
package au.com.dravovia.myomaps;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.widget.Toast;

import au.com.dravovia.myomaps.models.ServerFile;
import au.com.dravovia.myomaps.network.DriveHelper;
import au.com.dravovia.myomaps.network.RemoteFiles;

import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

/**
 * Support for downloading files without blocking the UI
 *
 */
final class FileLoadTask extends AsyncTask<ServerFile, Void, Void> {

    private ProgressDialog progressDialog;
    /**
     * Set only when a FileNotFoundException is caught on the worker thread; AsyncTask makes the
     * value visible to onPostExecute.
     */
    private boolean failed;
    final FNEImportOMap activity;

    FileLoadTask(final FNEImportOMap activity) {
        this.activity = activity;
    }

    @Override
    protected final void onPreExecute() {
        // The dialog must exist before work starts because onPostExecute dismisses it without a
        // null check.
        progressDialog = ProgressDialog.show(activity, "", activity.getString(R.string.read_file_waiting_message));
        progressDialog.setCancelable(true);
        progressDialog.setOnCancelListener(new FileLoadCancelListener(this));
    }

    /** The system calls this to perform work in a worker thread and
      *An array of parameters is passed to the task for execution */
    @Override
    protected final Void doInBackground(final ServerFile... files) {
        // Declared outside the try so the finally block can close whichever stream was opened; it
        // stays null if opening threw.
        InputStream is = null;

        try {
            String serverLocation = MyOMapsApplication.getServerLocation();
            // Local mode ignores the files argument and opens localFilePath with "w" appended,
            // while mapFilePath keeps the path without it.
            if ("local_file_system".equals(serverLocation)) {
                TrackListActivity.mapFilePath = activity.localFilePath;
                final FileInputStream fis = new FileInputStream(activity.localFilePath + "w");
                is = fis;
            } else {
                final String downloadUrl;
                // Remote modes need at least one ServerFile, and only the first is used.
                final ServerFile file = files[0];
                if ("https://drive.google.com".equals(serverLocation)) {
                    // We need to use the Google Drive API
                    activity.credential = GoogleAccountCredential.usingOAuth2(activity, "https://www.googleapis.com/auth/drive");
                    // The Drive service is rebuilt only when a stored account name exists;
                    // otherwise the activity's current driveService is used as it is.
                    final String accountName = MyOMapsApplication.getGmail();
                    if (accountName != null) {
                        activity.credential.setSelectedAccountName(accountName);
                        activity.driveService = activity.getDriveService();
                    }
                    downloadUrl = DriveHelper.getFileDownloadUrl(activity, activity.driveService, file.displayName + "w");
                } else {
                    downloadUrl = (file.downloadLink + "w");
                }
                // The local map path comes from the unsuffixed link and display name, while the
                // stream opens the "w"-suffixed URL.
                TrackListActivity.mapFilePath = RemoteFiles.getLocalFile(activity.driveService, file.downloadLink, file.displayName).getAbsolutePath();
                is = RemoteFiles.openStream(activity.driveService, downloadUrl);
            }
            // Import runs on this worker thread, and the stream is closed in finally whatever the
            // outcome.
            FNEImportOMap.importMap(is);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            failed = true;
        } finally {
            try {
                if (is != null) {
                    is.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return null;
    }

    /** The system calls this to perform work in the UI thread and delivers
     *The result from doInBackground() */
    @Override
    protected final void onPostExecute(final Void result) {
        progressDialog.dismiss();
        if (failed) {
            Toast.makeText(activity, R.string.loading_bitmap_error_message, Toast.LENGTH_LONG).show();
        }
        // The importing activity is closed in both the success and failure paths.
        activity.finish();
        super.onPostExecute(result);
    }
}
