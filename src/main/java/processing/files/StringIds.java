package processing.files;

/**
 * Holds all the string identifiers.
 * 
 */
public final class StringIds
{
    /** Message when a file could not be read. */
    public static final int fs_cant_read = 0x7f0600bb;
    /** Message when cannot write into the parent directory. */
    public static final int fs_cant_write_parent_dir = 0x7f0600bc;
    /** String used as the "do nothing" result. */
    public static final int fs_do_nothing = 0x7f0600bd;
    /** {@code non-null;} message when entering a file name. */
    public static final int fs_enter_file_name = 0x7f0600be;
    /** {@code non-null;} label for the file type. */
    public static final int fs_file_type = 0x7f0600bf;
    /** {@code non-null;} message for the button to save a file. */
    public static final int fs_save_file = 0x7f0600c0;
    /** {@code non-null;} message with a placeholder to overwrite. */
    public static final int fs_save_file_overwrite = 0x7f0600c1;
    /** {@code non-null;} message for the button to select the current folder. */
    public static final int fs_select_current_folder = 0x7f0600c2;
    /** {@code non-null;} message for activity title. */
    public static final int fs_title_activity_main = 0x7f0600c3;
    /** {@code non-null;} title of test activity. */
    public static final int fs_title_activity_test = 0x7f0600c4;
    /** {@code non-null;} message when selected file isn't acceptable. */
    public static final int fs_unacceptable = 0x7f0600c5;
    /** {@code non-null;} message for a warning, depending on context. */
    public static final int fs_warning = 0x7f0600c6;
}
