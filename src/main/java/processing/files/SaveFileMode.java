/*
 * Save-file mode. Every entry is listed; tapping a folder opens it, and tapping a file copies its
 * name into the save-name field. The save button's listener joins the activity's current path with
 * the typed name and passes the result to selectFile, which calls validate. Validation rejects a
 * location whose parent folder is not writable, or a name that points at a folder. It returns 0
 * for a new file, so the path is returned at once. For an existing file it shows an overwrite
 * prompt and returns the do-nothing code, and the prompt's yes button later returns the path.
 */
package processing.files;

import android.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import java.io.File;

/**
 * Implementation of the file selector for saving a file.
 * 
 */
final class SaveFileMode
    extends SelectMode
{
    /**
     * Creates a new select controller for the given activity.
     * 
     * @param activity
     *            {@code non-null;} activity to use.
     */
    public SaveFileMode(final SelectActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final boolean accept(final File file)
    {
        // Files and folders are both listed so the user can see existing names and navigate.
        return true;
    }

    @Override
    final void handleFile(final File file)
    {
        if (file.isDirectory())
        {
            activity.openFolder(file);
        }
        else
        {
            // Pre-filling an existing name means a later save targets that file and so raises the
            // overwrite prompt.
            final EditText text = (EditText)activity.findViewById(ControlIds.save_file_name);
            text.setText(file.getName());
        }
    }

    @Override
    final void setupView()
    {
        final EditText text = (EditText)activity.findViewById(ControlIds.save_file_name);
        final Button saveButton = (Button)activity.findViewById(ControlIds.save_file);
        saveButton.setOnClickListener(new SaveClickListener(this, text));
        activity.findViewById(ControlIds.controls).setVisibility(View.VISIBLE);
        activity.findViewById(ControlIds.controls_save).setVisibility(View.VISIBLE);
    }

    @Override
    public final int validate(final File file)
    {
        // This is checked first, so an unwritable folder is reported even when the name is also
        // unacceptable.
        if (!file.getParentFile().canWrite())
        {
            return StringIds.fs_cant_write_parent_dir;
        }
        else if (file.isDirectory())
        {
            // An empty name or the name of a folder is no file to save to.
            return StringIds.fs_unacceptable;
        }
        else if (file.exists())
        {
            // ask the user before overwriting.
            final OverwriteClickListener listener = new OverwriteClickListener(this, file);
            new AlertDialog.Builder(activity).setTitle(activity.getString(StringIds.fs_warning))
                            .setMessage(
                                            activity.getString(StringIds.fs_save_file_overwrite,
                                                            file.getName())).setPositiveButton(
                                            android.R.string.yes, listener).setNegativeButton(
                                            android.R.string.no, listener).create().show();
            // The do-nothing code makes selectFile neither finish nor show a message; the result
            // only arrives if the user answers yes.
            return doNothingResult;
        }
        else
        {
            // A new file in a writable folder: selectFile returns its absolute path and finishes
            // the activity.
            return 0;
        }
    }

}
