package processing.files;

/**
 * Drawable resource IDs of the file type icons.
 * 
 */
public final class FileTypeIcons
{
    /** Icon for a file. */
    public static final int type_file = 0x7f02005f;
    /** Icon for a folder. */
    public static final int type_folder = 0x7f020060;
    /** Icon for the parent directory entry. */
    public static final int type_up = 0x7f020062;
}
