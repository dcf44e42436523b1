package processing.files;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;

import java.io.File;
import java.io.FileFilter;

/**
 * Base class for the different selection modes.
 */
public abstract class SelectMode implements FileFilter
{
    /** Constant describing no result, and that's okay. */
    static final int doNothingResult = StringIds.fs_do_nothing;

    /**
     * {@code non-null;} Reference to the select activity.
     */
    SelectActivity activity;

    /**
     * Creates a new select mode based on the given constant.
     * 
     * @param mode
     *            mode to use: 1 opens a file, 2 opens a folder, 4 saves a file.
     * @param activity
     *            {@code non-null;} select activity this is for.
     * @return {@code non-null;} the selection mode to use.
     */
    static SelectMode create(final int mode, final SelectActivity activity)
    {
        // The values look like flags but are matched exactly, so a combination such as 3, or 0,
        // throws.
        switch (mode)
        {
            case 2:
                return new OpenFolderMode(activity);
            case 1:
                return new OpenFileMode(activity);
            case 4:
                return new SaveFileMode(activity);
            default:
                throw new IllegalArgumentException("Only OPEN_FILE, OPEN_FOLDER, SAVE_FILE allowed");
        }
    }

    /**
     * Tells the caller to use this file (by returning a result). If the file
     * isn't valid, a message is displayed to the user. The validation is done
     * by calling {@link #validate(File)}.
     * 
     * @param file
     *            {@code non-null;} file to be used.
     */
    public final void selectFile(final File file)
    {
        // Three outcomes: doNothingResult, 0 to accept, or any other value as a message string ID.
        final int result = validate(file);
        // Checked first because doNothingResult is itself a nonzero string ID and would otherwise
        // be shown as a warning.
        if (result == doNothingResult)
        {
            // do nothing.
        }
        else if (result == 0)
        {
            returnResult(file);
        }
        else
        {
            // The file name is passed as the format argument of the message string.
            showMessage(StringIds.fs_warning, result, file.getName());
        }
    }

    /**
     * Notifies the caller of the newly selected file.
     * 
     * @param file
     *            {@code non-null;} file the caller asked to be selected.
     */
    final void returnResult(final File file)
    {
        // set the result
        final Intent resultIntent = new Intent();
        // The caller reads the chosen path under the key "pathResult", as an absolute path.
        resultIntent.putExtra("pathResult", file.getAbsolutePath());
        // The result must be set before finish so that it reaches the calling activity.
        activity.setResult(Activity.RESULT_OK, resultIntent);
        // and go away
        activity.finish();

    }

    /**
     * Displays a message from the select activity object.
     * 
     * @param titleResource
     *            string ID of the title for the dialog box.
     * @param messageResource
     *            string ID of the primary message for the dialog box.
     * @param fillings
     *            {@code non-null;} optional filling to be engaged in the message.
     */
    final void showMessage(final int titleResource,
                                       final int messageResource, final Object... fillings)
    {
        // fillings become the format arguments of the message; the OK button's listener takes no
        // further action.
        new AlertDialog.Builder(activity).setTitle(activity.getString(titleResource)).setMessage(
                        activity.getString(messageResource, fillings)).setPositiveButton(
                        android.R.string.ok, new DismissListener(this)).create().show();
    }

    /**
     * Install the listeners for the available controls.
     */
    abstract void setupView();

    /**
     * Validates a file, given it was selected.
     * 
     * @param file
     *            {@code non-null;} file that was selected.
     * @return 0 if the file is acceptable, {@link #doNothingResult} if
     *         nothing is to be done, else the string ID of a message.
     */
    abstract int validate(File file);

    /**
     * Handles a file that was selected, directing it to the correct area.
     * 
     * @param file
     *            {@code non-null;} file selected.
     */
    abstract void handleFile(File file);
}
