package processing.files;

import android.view.View;
import android.widget.EditText;

import java.io.File;

/**
 * Implementation of the click listener for the save file button.
 * 
 */
final class SaveClickListener
    implements View.OnClickListener
{

    /** {@code non-null;} save file mode. */
    final SaveFileMode mode;
    /** {@code non-null;} text with the file name in it. */
    final EditText editText;

    /**
     * Creates a new listener for the given mode.
     * 
     * @param mode
     *            {@code non-null;} owning mode.
     * @param text
     *            {@code non-null;} {@link EditText} with the file name in it.
     */
    SaveClickListener(final SaveFileMode mode, final EditText text)
    {
        this.mode = mode;
        editText = text;
    }

    @Override
    public final void onClick(final View view)
    {
        final File parent = new File(mode.activity.currentPath);
        // The typed name is resolved against the folder currently shown, not the folder of a
        // tapped file.
        final File saveFile = new File(parent, editText.getText().toString());
        // Goes through selectFile, so the writable-parent check and the overwrite prompt both
        // apply.
        mode.selectFile(saveFile);
    }

}
