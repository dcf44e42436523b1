package processing.files;

import android.content.DialogInterface;

/**
 * Listener for the dialog of a select mode that only dismisses it.
 * 
 */
final class DismissListener
    implements DialogInterface.OnClickListener
{
    /** {@code non-null;} owning mode. */
    final SelectMode mode;

    /**
     * Creates a new dismiss listener for the given select mode.
     * 
     * @param mode
     *            {@code non-null;} owning mode.
     */
    DismissListener(final SelectMode mode)
    {
        this.mode = mode;
    }

    /**
     * Intentionally empty: AlertDialog closes itself after a button click, so no dismiss call is
     * needed.
     */
    @Override
    public final void onClick(final DialogInterface dialog, final int which)
    {
        // do nothing
    }

}
