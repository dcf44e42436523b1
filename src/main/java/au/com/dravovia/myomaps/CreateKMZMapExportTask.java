package au.com.dravovia.myomaps;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;

import java.io.File;

/**
 * Creates a KMZ file from the map display.
 *
 */
final class CreateKMZMapExportTask extends AsyncTask<Void, Void, File> {

  // A reference to the enclosing activity
  final CreateKMZMapActivity activity;

  // the progress dialog to display
  private ProgressDialog progressDialog;

  /**
   * Constructor.
   * @param activity the enclosing activity
   */
  CreateKMZMapExportTask(CreateKMZMapActivity activity) {
    this.activity = activity;
  }

  /**
   * Creates the KMZ file in the background.
   * @return the created KMZ file
   */
  @Override
  protected final File doInBackground(Void... params) {
    // Runs on the worker thread, so the UI stays responsive while the file is built.
    return CreateKMZMapActivity.createKmzFile(activity);
  }

  /**
   * After the KMZ file is created fire the activity to specify the name of the map.
   */
  @Override
  protected final void onPostExecute(File result) {
    progressDialog.dismiss();
    // The path is stored on the activity before the name screen opens, so it is set when that
    // screen's result comes back.
    activity.kmzFilePath = result.getPath();
    Intent callbackIntent = new Intent(activity, WriteKMZNameActivity.class);
    // Request code 456 identifies this result when it returns to the activity.
    activity.startActivityForResult(callbackIntent, 456);
    super.onPostExecute(result);
  }

  /**
   * While the file is being created display a progress dialog.
   */
  @Override
  protected final void onPreExecute() {
    progressDialog =
        ProgressDialog.show(
            activity, "", activity.getString(R.string.create_kmz_file_waiting_message));
    // A cancelled AsyncTask calls onCancelled instead of onPostExecute, so the name screen never
    // opens after the dialog is cancelled.
    progressDialog.setCancelable(true);
    progressDialog.setOnCancelListener(new CreateKMZMapExportCancelListener(
        CreateKMZMapExportTask.this));
  }
}
