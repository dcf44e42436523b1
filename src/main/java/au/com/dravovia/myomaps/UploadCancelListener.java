package au.com.dravovia.myomaps;

import android.content.DialogInterface;

/**
 * Listener for the cancelling of the upload process.
 */
final class UploadCancelListener implements DialogInterface.OnCancelListener {
    /**
     * Parent for the listener.
     */
    private final UploadResultsTask task;

    /**
     * Construct a new listener for a task.
     *
     * @param task Parent task.
     */
    UploadCancelListener(final UploadResultsTask task) {
        this.task = task;
    }

    @Override
    public void onCancel(final DialogInterface dialog) {
        // Asks the task to stop, interrupting the background upload if it is running.
        this.task.cancel(true);
    }

}
