package processing.files;

import android.view.View;

import java.io.File;

/**
 * Handles the click event on the "select current folder" button.
 * 
 */
final class SelectFolderClickListener
    implements View.OnClickListener
{
    /** {@code non-null;} owning mode object. */
    final OpenFolderMode mode;

    /**
     * Creates a new listener for the provided mode object.
     * 
     * @param mode
     *            {@code non-null;} owning mode object.
     */
    SelectFolderClickListener(final OpenFolderMode mode)
    {
        this.mode = mode;
    }

    @Override
    public final void onClick(final View view)
    {
        // Selects the folder currently displayed, not a tapped item; going through selectFile
        // ensures validate runs first.
        mode.selectFile(new File(mode.activity.currentPath));
    }
}
