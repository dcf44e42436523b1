package processing.files;

import android.content.DialogInterface;

import java.io.File;

/**
 * Listener for the dialog asking whether to overwrite an existing file.
 * 
 */
final class OverwriteClickListener
    implements DialogInterface.OnClickListener
{
    /** {@code non-null;} save file mode. */
    final SaveFileMode mode;
    /** {@code non-null;} file to save if yes. */
    final File file;

    /**
     * Creates a new instance of the listener to save.
     * 
     * @param mode
     *            {@code non-null;} save file mode.
     * @param file
     *            {@code non-null;} file to be saved.
     */
    OverwriteClickListener(final SaveFileMode mode, final File file)
    {
        this.mode = mode;
        this.file = file;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which)
    {
        switch (which)
        {
            case DialogInterface.BUTTON_POSITIVE:
                // Yes returns the file without validating it again, which finishes the activity.
                mode.returnResult(file);
                break;
            case DialogInterface.BUTTON_NEGATIVE:
                // No leaves the user in the selector; the dialog closes on its own.
                break;
        }
    }
}
