/*
 * Folder-picking mode for the select activity. Only directories pass the listing filter, and
 * tapping one opens it. A select button hands the folder being shown to the base class's
 * selectFile. That call runs validate and returns the path only when it is a directory.
 */
package processing.files;

import android.view.View;
import android.widget.Button;

import java.io.File;

/**
 * Implementation for the open folder select mode.
 * 
 */
final class OpenFolderMode
    extends SelectMode
{
    /**
     * Creates a new select controller for the given activity.
     * 
     * @param activity
     *            {@code non-null;} activity to use.
     */
    public OpenFolderMode(final SelectActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final boolean accept(final File file)
    {
        // Hides regular files so that only folders can be browsed.
        return file.isDirectory();
    }

    @Override
    final void handleFile(final File file)
    {
        activity.openFolder(file);
    }

    @Override
    final void setupView()
    {
        // The button's listener submits the activity's current path, not any tapped entry.
        final Button select = (Button)activity.findViewById(ControlIds.select_folder);
        select.setOnClickListener(new SelectFolderClickListener(this));
        activity.findViewById(ControlIds.controls).setVisibility(View.VISIBLE);
        activity.findViewById(ControlIds.select_folder).setVisibility(View.VISIBLE);
    }

    @Override
        public final int validate(final File file)
        {
            if (file.isDirectory())
            {
                return 0;
            }
            else
            {
                // Any non-directory gets the unacceptable message, which selectFile shows in a
                // warning dialog.
                return StringIds.fs_unacceptable;
            }
        }

}
