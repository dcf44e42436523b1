/*
 * Adapts a list of ServerFile entries into file_system_list_item rows for a file browser. Each row
 * gets the entry's display name and an icon chosen by the kind of entry. Rows are reused from
 * convertView when one is offered and inflated otherwise.
 */
package au.com.dravovia.myomaps.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import au.com.dravovia.myomaps.R;
import au.com.dravovia.myomaps.models.ServerFile;

import java.util.List;

public final class FileListAdapter extends ArrayAdapter<ServerFile> {

   private Context context;


    public FileListAdapter(Context context, List<ServerFile> fileList){
        // The fileName TextView id is handed to ArrayAdapter, but getView is overridden and sets
        // that text itself.
        super(context, R.layout.file_system_list_item, R.id.fileName, fileList);
        this.context = context;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {

        View row;
        // Reuses a scrapped row when available; child views are still looked up by id on every
        // call.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            row = inflater.inflate(R.layout.file_system_list_item, parent, false);
        } else {
            row = convertView;
        }

        ImageView iconImageView = (ImageView) row.findViewById(R.id.fileType);
        TextView fullPathTextView = (TextView) row.findViewById(R.id.fullPath);
        TextView fileNameTextView = (TextView) row.findViewById(R.id.fileName);

        final ServerFile itemData = getItem(position);
        final String fileName = itemData.displayName;
        final String fullPath = itemData.displayPath;
        // Decide on image to display
        if ("Up".equals(fileName)) {
            iconImageView.setBackgroundResource(R.drawable.type_up);
        } else if (itemData.hasMapFile()) {
            iconImageView.setBackgroundResource(R.drawable.type_folder_event);
        } else if (itemData.isDirectory) {
            iconImageView.setBackgroundResource(R.drawable.type_folder);
        } else {
            iconImageView.setBackgroundResource(R.drawable.type_file);
        }
        // The full-path view is always blanked, which also clears any text left over from a
        // recycled row.
        fullPathTextView.setText("");
        fileNameTextView.setText(fileName);

        return row;
    }
}
