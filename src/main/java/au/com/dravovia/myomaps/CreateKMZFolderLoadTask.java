package au.com.dravovia.myomaps;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import au.com.dravovia.myomaps.util.MapGeometry;

/**
 * Prepares the files of the selected folder and computes the map geometry in the background.
 *
 */
final class CreateKMZFolderLoadTask extends AsyncTask<Void, Void, Void> {

  // the enclosing activity
  final CreateKMZMapActivity activity;

  /**
   * the progress dialog to display.
   */
  private ProgressDialog progressDialog;

  /**
   * Constructor.
   * @param activity the enclosing activity
   */
  CreateKMZFolderLoadTask(CreateKMZMapActivity activity) {
    this.activity = activity;
  }

  @Override
  protected final Void doInBackground(Void... params) {
    // Files are prepared before the geometry is computed from the map folder, both off the UI
    // thread.
    CreateKMZMapActivity.prepareFolderFiles(activity);
    MapGeometry.computeGeometry(activity.mapFolder);
    return null;
  }

  @Override
  protected final void onPostExecute(Void result) {
    progressDialog.dismiss();
    // Runs on the UI thread only after both background steps finish; it is skipped if the task was
    // cancelled.
    CreateKMZMapActivity.onFolderLoaded(activity);
    super.onPostExecute(result);
  }

  @Override
  protected final void onPreExecute() {
    progressDialog =
        ProgressDialog.show(
            activity, "", activity.getString(R.string.loading_folder_files_waiting_message));
    // Cancelling the dialog cancels the task, so onFolderLoaded is not called.
    progressDialog.setCancelable(true);
    progressDialog.setOnCancelListener(new CreateKMZFolderLoadCancelListener(
        CreateKMZFolderLoadTask.this));
  }
}
