package processing.files;

/**
 * Identifiers for the different controls.
 * 
 */
public final class ControlIds
{
    /** ID of the container for all controls layout. */
    public static final int controls = 0x7f0b0006;
    /** ID of the container for the save file layout. */
    public static final int controls_save = 0x7f0b0008;
    /** ID of the text view for a single file name. */
    public static final int fileName = 0x7f0b002f;
    /** ID of the text view for the type of file. */
    public static final int fileType = 0x7f0b002e;
    /** ID of the text view for the full path. */
    public static final int fullPath = 0x7f0b0030;
    /** ID of the control to save the file. */
    public static final int save_file = 0x7f0b000a;
    /** id of the view for the save file name. */
    public static final int save_file_name = 0x7f0b0009;
    /** ID of the control to select the current folder. */
    public static final int select_folder = 0x7f0b0007;
}
