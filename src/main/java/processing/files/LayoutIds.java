package processing.files;

/**
 * List of the layout identifiers.
 * 
 */
public final class LayoutIds
{
    /** ID of the layout for the activity shell. */
    public static final int activity_select_activity = 0x7f030002;
    /** ID of the layout for a single item in the list of files. */
    public static final int select_file_item = 0x7f030024;
}
