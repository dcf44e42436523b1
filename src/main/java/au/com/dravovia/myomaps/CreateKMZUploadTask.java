package au.com.dravovia.myomaps;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Environment;
import android.widget.Toast;

import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;

import processing.files.SelectActivity;

import au.com.dravovia.myomaps.network.DriveHelper;
import au.com.dravovia.myomaps.network.RemoteFiles;

/**
 * Saves the KMZ file to the configured location.
 *
 */
final class CreateKMZUploadTask extends AsyncTask<Void, Void, Boolean> {

  // A reference to the enclosing activity
  final CreateKMZMapActivity activity;

  // the progress dialog to display
  private ProgressDialog progressDialog;

  /**
   * Constructor.
   * @param activity the enclosing activity
   */
  CreateKMZUploadTask(CreateKMZMapActivity activity) {
    this.activity = activity;
  }

  /**
   * Saves the KMZ file to the local file system, Google Drive or the server.
   * @return false if the file could not be saved
   */
  @Override
  protected final Boolean doInBackground(Void... arg0) {
    // Stays true for the local and Drive options unless no account name is stored; the server
    // option uses the upload's own result.
    boolean result = true;
    String serverLocation = MyOMapsApplication.getServerLocation();
    // For the local file system a file picker opens at external storage with select style 2; its
    // answer returns with request code 123.
    if ("local_file_system".equals(serverLocation)) {
      final Intent intent = new Intent(activity, SelectActivity.class);
      intent.putExtra(
          "extraPath", Environment.getExternalStorageDirectory().getAbsolutePath());
      intent.putExtra("selectStyle", 2);
      // The chooser is started from the main thread.
      activity.runOnUiThread(new Runnable() {
        @Override
        public void run() {
          activity.startActivityForResult(intent, 123);
        }
      });
    } else if ("https://drive.google.com".equals(serverLocation)) {
      activity.credential = GoogleAccountCredential.usingOAuth2(activity, "https://www.googleapis.com/auth/drive");
      String gmail = MyOMapsApplication.getGmail();
      // Without a stored account name the Drive save is reported as failed.
      if (gmail != null) {
        activity.credential.setSelectedAccountName(gmail);
        activity.driveService = activity.buildDriveService();
        // The file goes into the Drive folder found by the name "ao", with the KMZ MIME type and
        // an empty description.
        String parent = DriveHelper.findFolderIdByName(activity.driveService, "ao");
        String name = activity.fileName;
        String description = "";
        String parentFolderId = parent;
        String mimeType = "application/vnd.google-earth.kmz";
        String filePath = activity.kmzFilePath;
        result = DriveHelper.createDriveFile(
            activity.driveService, name, description, parentFolderId, mimeType, filePath) != null;
      } else {
        result = false;
      }
    } else {
      // upload to server
      result = RemoteFiles.uploadFile(
          activity.kmzFilePath, activity.fileName, "UploadKMZToServer");
    }

    return result;
  }

  /**
   * Reports the result of the save unless the local file system is used.
   */
  @Override
  protected final void onPostExecute(Boolean result) {
    progressDialog.dismiss();

    // The local option is not reported here; only the Drive and server outcomes show a toast or an
    // error dialog.
    if (!"local_file_system".equals(MyOMapsApplication.getServerLocation())) {
      if (result) {
        Toast toast = Toast.makeText(
            activity, activity.getResources().getString(R.string.save_kmz_file_successfully),
            Toast.LENGTH_LONG);
        toast.show();
      } else {
        new AlertDialog.Builder(activity)
            .setTitle("File Save Error")
            .setMessage(
                "The file did NOT save correctly. Check the network connection and try again.")
            .setPositiveButton("OK", null)
            .show();
      }
    }

    super.onPostExecute(result);
  }

  /**
   * While the file is being saved display a progress dialog.
   */
  @Override
  protected final void onPreExecute() {
    progressDialog =
        ProgressDialog.show(
            activity, "", activity.getString(R.string.save_kmz_file_waiting_message));
    // Cancelling the dialog cancels the task, which skips onPostExecute and so shows no outcome
    // message.
    progressDialog.setCancelable(true);
    progressDialog.setOnCancelListener(new CreateKMZUploadCancelListener(
        CreateKMZUploadTask.this));
  }
}
