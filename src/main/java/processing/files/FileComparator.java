/*
 * Orders files for a listing so that directories come before regular files, and entries of the
 * same kind sort by name, ignoring case.
 */
package processing.files;

import java.io.File;
import java.util.Comparator;

/**
 * A comparator that sorts folders before files and then alphabetizes.
 * 
 */
final class FileComparator
    implements Comparator<File>
{
    @Override
    public final int compare(final File file0, final File file1)
    {
        final int isdir0 = file0.isDirectory() ? 0 : 1;
        final int isdir1 = file1.isDirectory() ? 0 : 1;
        if (isdir0 != isdir1)
        {
            // A folder maps to 0 and a file to 1, so a folder compared with a file gives 0 - 1 =
            // -1 and the folder sorts first.
            return isdir0 - isdir1;
        }

        return file0.getName().compareToIgnoreCase(file1.getName());
    }
}
