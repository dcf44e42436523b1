package processing.files;

import java.io.File;

/**
 * Implementation of the file selector for opening a file.
 * 
 */
final class OpenFileMode
    extends SelectMode
{
    /**
     * Creates a new select controller for the given activity.
     * 
     * @param activity
     *            {@code non-null;} activity to use.
     */
    public OpenFileMode(final SelectActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final boolean accept(final File file)
    {
        // Accepts everything so that both folders and files appear in the list.
        return true;
    }

    @Override
    final void handleFile(final File file)
    {
        // Folders are navigated into instead of being validated as a selection.
        if (file.isDirectory())
        {
            activity.openFolder(file);
        }
        else
        {
            selectFile(file);
        }
    }

    @Override
    final void setupView()
    {
        // nothing
    }

    @Override
    public final int validate(final File file)
    {
        // Only a readable regular file passes; directories and unreadable files produce
        // fs_unacceptable.
        if (file.canRead() && file.isFile())
        {
            return 0;
        }
        else
        {
            return StringIds.fs_unacceptable;
        }
    }

}
