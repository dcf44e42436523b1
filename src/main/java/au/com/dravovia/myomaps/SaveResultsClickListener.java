package au.com.dravovia.myomaps;

import android.app.AlertDialog;
import android.os.Environment;
import android.view.View;

import au.com.dravovia.myomaps.network.PreferenceUtils;

/**
 * Save results to file and upload.
 */
final class SaveResultsClickListener implements View.OnClickListener {
    /**
     * Parent activity.
     */
    final RaceStatisticsActivity activity;

    /**
     * Construct a new listener with it's parent activity.
     *
     * @param activity Parent activity (statistics activity
     */
    SaveResultsClickListener(final RaceStatisticsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View v) {

        final String nameForResults = PreferenceUtils.getString(this.activity, R.string.user_surname_key,
                "");

        // Check name for results is set in the preferences, and if not warn the user
        final boolean isNameSet = nameForResults.length() != 0 &&
                !nameForResults.contains("Surname");

        // Results are saved under the user's name, so an empty name or one still containing
        // "Surname" blocks saving and points the user to settings.
        if (!isNameSet) {
            final AlertDialog.Builder notYet = new AlertDialog.Builder(this.activity);
            notYet.setTitle("Enter user details before saving results");
            notYet.setMessage(
                    "It appears that you have not entered your name, which will be used in the results file. Use Settings on the menu to enter your details, then retry saving your results.");
            notYet.setPositiveButton("OK", new UserDetailsDialogListener(this));
            notYet.show();
        } else {

            // Checks if external storage is available for read and write
            final String state = Environment.getExternalStorageState();

            // The unmounted warning does not stop the upload below.
            if (!state.equals(Environment.MEDIA_MOUNTED)) {
                new AlertDialog.Builder(this.activity).setTitle("External Media Error")
                .setMessage("The external media (sdcard) is not mounted")
                .setPositiveButton("OK", null).show();
            }

            // Upload only when a CSV file path is known
            if (this.activity.csvPath != null) {
                // The same path is passed as both source and target of the upload.
                new UploadResultsTask(this.activity).execute(this.activity.csvPath);
            }
        }
    }
}
