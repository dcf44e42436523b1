/*
 * Uploads a results CSV file in the background while a cancelable progress dialog is shown, then
 * reports the outcome and starts the activity that saves the track as GPX. onPreExecute creates
 * the dialog that onPostExecute dismisses, and cancelling the dialog cancels the task.
 */
package au.com.dravovia.myomaps;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Parcelable;
import android.widget.Toast;

import au.com.dravovia.myomaps.io.file.FNESaveActivityGPXtoLocalAndServer;
import au.com.dravovia.myomaps.io.file.TrackWriterFactory;
import au.com.dravovia.myomaps.network.RemoteFiles;

/**
 * Results upload task.
 */
final class UploadResultsTask extends AsyncTask<String, Void, Boolean> {
    /**
     * Reference to the progress dialog to remove when we're finished.
     */
    private ProgressDialog progressDialog;
    /**
     * Activity reference.
     */
    private final RaceStatisticsActivity activity;

    /**
     * Constructor for the results task.
     *
     * @param activity Parent activity.
     */
    UploadResultsTask(final RaceStatisticsActivity activity) {
        this.activity = activity;
    }

    /** {@inheritDoc} */
    @Override
    protected Boolean doInBackground(final String... paths) {
        // Only the first path is used, as both arguments to uploadFile, so execute needs at least
        // one path.
        return RemoteFiles.uploadFile(paths[0], paths[0],
                "UploadToServer");
    }

    /** {@inheritDoc} */
    @Override
    protected void onPostExecute(final Boolean success) {
        this.progressDialog.dismiss();

        if (success) {
            Toast.makeText(this.activity, "CSV file Saved to MyOMaps Server",
                    Toast.LENGTH_SHORT).show();
            this.activity.onResultsUploaded();
        } else {
            Toast.makeText(this.activity,
                    "CSV file did NOT save correctly. Check the network connection and try again.",
                    Toast.LENGTH_SHORT).show();
        }

        // Save the track as GPX based on the selected TrackID
        final Intent i = new Intent(this.activity, FNESaveActivityGPXtoLocalAndServer.class);
        // The GPX save starts whether or not the upload worked, using the activity's track id and
        // gpxPath with save mode 1.
        i.putExtra("track_id", this.activity.trackId);
        i.putExtra("track_file_format", (Parcelable) TrackWriterFactory.TrackFileFormat.GPX);
        i.putExtra("save_file_path", this.activity.gpxPath);
        i.putExtra("save_mode", 1);
        this.activity.startActivity(i);
    }

    /** {@inheritDoc} */
    @Override
    protected void onPreExecute() {
        this.progressDialog = ProgressDialog.show(this.activity, "",
                "Saving Results to MyOMaps Server");
        // A cancel interrupts the upload, and AsyncTask then skips onPostExecute, so no toast or
        // GPX save follows.
        this.progressDialog.setCancelable(true);
        this.progressDialog.setOnCancelListener(new UploadCancelListener(this));
    }

}
