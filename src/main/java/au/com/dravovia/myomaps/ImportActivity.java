/*
 * Runs an ImportGpxTask over the GPX folder and reports how it went. The task outlives
 * configuration changes: onRetainNonConfigurationInstance detaches and returns it, and the next
 * onCreate reattaches it instead of starting a second import. onCreateDialog builds the progress
 * dialog, and onImportFinished dismisses it and shows a count or an error message.
 */
package au.com.dravovia.myomaps;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;

import au.com.dravovia.myomaps.io.file.TrackWriterFactory;

/**
 * Imports every GPX file of the GPX folder ("import_all") into the track store, with a progress
 * dialog and a message of how many files were read.
 */
public class ImportActivity extends Activity {

    /**
     * Stays null until onCreateDialog has run, hence the null check when the import finishes.
     */
    ProgressDialog progressDialog;
    private ImportGpxTask task;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Non-null only when a configuration change handed the running task back.
        task = (ImportGpxTask) getLastNonConfigurationInstance();
        if (task == null) {
            task = new ImportGpxTask(this, getIntent().getBooleanExtra("import_all", true),
                    TrackWriterFactory.getFolder(TrackWriterFactory.TrackFileFormat.GPX).getPath());
            task.execute();
        } else {
            // Points the running task at this new instance so its results reach a live screen.
            task.attach(this);
        }
    }

    @Override
    public Object onRetainNonConfigurationInstance() {
        // Detached so the outgoing instance is no longer the task's target while the new one is
        // created.
        task.attach(null);
        return task;
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.import_progress_message));
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        // Indeterminate and not cancelable, so the dialog stays until the import reports.
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        return progressDialog;
    }

    /** Says how many of the files were imported; OK closes the screen. */
    void onImportFinished(boolean success, int successCount, int fileCount, long lastTrackId) {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        // For 3 of 4 files read, import_success gets 3 and 4; lastTrackId is not used here.
        String message = success ? getString(R.string.import_success, successCount, fileCount)
                : getString(R.string.import_error);
        new AlertDialog.Builder(this).setMessage(message).setCancelable(false)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                }).show();
    }
}
