/*
 * Shows a folder's entries in a list and passes each tap to the mode object, which decides what a
 * tap does with the entry. The mode is built from the "selectStyle" extra. It also filters each
 * listing and sets up the view before the first folder is opened. openFolder refills the one
 * shared list that the adapter reads, putting the parent folder first when there is one. The
 * adapter shows that first entry as ".." with the up icon.
 */
package processing.files;

import android.app.ListActivity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * The file chooser: lists a folder and hands the chosen file or folder back as "pathResult". Its
 * mode ("selectStyle": 1 open a file, 2 open a folder, 4 save a file) decides what may be chosen.
 */
public class SelectActivity extends ListActivity
{
    /**
     * Absolute path of the folder on screen; it changes only after a listing succeeds, so an
     * unreadable folder leaves the old one shown.
     */
    String currentPath;
    private SelectMode mode;
    private final ArrayList<File> files = new ArrayList<File>();

    @Override
    protected void onCreate(final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        mode = SelectMode.create(getIntent().getIntExtra("selectStyle", 1), this);
        setContentView(LayoutIds.activity_select_activity);
        setTitle(getString(StringIds.fs_title_activity_main));
        mode.setupView();
        // The adapter must exist before openFolder runs, because openFolder casts getListAdapter()
        // and notifies it.
        setListAdapter(new FileAdapter());
        openFolder(new File(getIntent().getStringExtra("extraPath")));
    }

    void openFolder(final File dir)
    {
        final File[] children = dir.listFiles(mode);
        if (children == null)
        {
            Toast.makeText(this, getString(StringIds.fs_cant_read), Toast.LENGTH_SHORT).show();
            return;
        }
        currentPath = dir.getAbsolutePath();
        Arrays.sort(children, new FileComparator());
        files.clear();
        // A root folder has no parent, so no up entry is added there.
        if (dir.getParentFile() != null)
        {
            files.add(dir.getParentFile());
        }
        files.addAll(Arrays.asList(children));
        ((ArrayAdapter<?>) getListAdapter()).notifyDataSetChanged();
    }

    @Override
    protected void onListItemClick(final ListView list, final View view, final int position, final long id)
    {
        mode.handleFile(files.get(position));
    }

    private boolean isUp(final int position)
    {
        // Entry 0 counts as up only if its path is a strict prefix of the current one: in
        // /sdcard/maps, entry /sdcard gives true; at a root, entry 0 is a child with a longer
        // path, so the result is false.
        return position == 0 && files.get(0).getAbsolutePath().length() < currentPath.length()
                && currentPath.startsWith(files.get(0).getAbsolutePath());
    }

    private final class FileAdapter extends ArrayAdapter<File>
    {
        FileAdapter()
        {
            super(SelectActivity.this, LayoutIds.select_file_item, ControlIds.fileName, files);
        }

        @Override
        public View getView(final int position, final View convertView, final ViewGroup parent)
        {
            final View row = super.getView(position, convertView, parent);
            final File file = files.get(position);
            final boolean up = isUp(position);
            ((TextView) row.findViewById(ControlIds.fileName)).setText(up ? ".." : file.getName());
            ((TextView) row.findViewById(ControlIds.fullPath)).setText(file.getAbsolutePath());
            ((ImageView) row.findViewById(ControlIds.fileType)).setImageResource(up ? FileTypeIcons.type_up
                    : file.isDirectory() ? FileTypeIcons.type_folder : FileTypeIcons.type_file);
            return row;
        }
    }
}
