/*
 * Lists the event folders stored on the device and returns the one the user taps. onCreate
 * installs an empty FileListAdapter and starts LoadEventsTask. scanEventFiles turns each subfolder
 * of a folder into an Event entry that carries the paths of its map, KML and XML files.
 * showEventFiles replaces the adapter's contents and sorts them with FileDateComparator.
 * onItemClick puts the tapped entry into the result Intent and closes the screen.
 */
package au.com.dravovia.myomaps;

import android.app.Activity;
import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import au.com.dravovia.myomaps.adapters.FileListAdapter;
import au.com.dravovia.myomaps.models.ServerFile;
import au.com.dravovia.myomaps.models.ServerFileType;

import java.io.File;
import java.util.ArrayList;

/**
 * Lists the events downloaded into eventsDir, newest first, and hands the chosen one back as
 * "SELECTED_FILE_RESULT" with the paths of its map, controls and course files. "Up" cancels.
 */
public class ReloadEventActivity extends ListActivity implements AdapterView.OnItemClickListener {

    /**
     * Starts empty; its contents change only through showEventFiles.
     */
    FileListAdapter adapter;

    /** An "Up" entry, then one entry per event folder. */
    static ArrayList<ServerFile> scanEventFiles(File folder) {
        ArrayList<ServerFile> events = new ArrayList<ServerFile>();
        // Added before the folder is read, so an unreadable folder still yields a one-entry list
        // holding only "Up".
        events.add(new ServerFile("Up", "Up", ""));
        File[] folders = folder.listFiles();
        // File.listFiles returns null when the folder is not a directory or cannot be read.
        if (folders == null) {
            return events;
        }
        for (File eventFolder : folders) {
            // Plain files at the top level are skipped; only subfolders become events.
            if (!eventFolder.isDirectory()) {
                continue;
            }
            // The last argument is the event's path relative to the scanned folder, e.g.
            // ".../events/Race1" under ".../events" gives "/Race1".
            ServerFile event = new ServerFile(eventFolder.getName(), eventFolder.getName(), eventFolder.getAbsolutePath(),
                    eventFolder.getAbsolutePath().replace(folder.getAbsolutePath(), ""));
            event.type = ServerFileType.Event;
            event.isDirectory = true;
            // If several files share an extension, the last one listFiles returns wins, and
            // listFiles guarantees no order.
            for (File file : eventFolder.listFiles()) {
                String name = file.getName();
                // endsWith is case-sensitive, so a file ending in ".KMZ" is not matched.
                if (name.endsWith(".kmz")) {
                    event.kmzFilePath = file.getAbsolutePath();
                } else if (name.endsWith(".kml")) {
                    event.kmlFilePath = file.getAbsolutePath();
                } else if (name.endsWith(".xml")) {
                    event.xmlFilePath = file.getAbsolutePath();
                }
            }
            events.add(event);
        }
        return events;
    }

    static void showEventFiles(ReloadEventActivity activity, ArrayList<ServerFile> events) {
        activity.adapter.clear();
        activity.adapter.addAll(events);
        // Sorting runs after the whole list is added, so the "Up" entry is ordered by the
        // comparator along with the events.
        activity.adapter.sort(new FileDateComparator(activity));
        activity.adapter.notifyDataSetChanged();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        adapter = new FileListAdapter(this, new ArrayList<ServerFile>());
        setListAdapter(adapter);
        getListView().setOnItemClickListener(this);
        new LoadEventsTask(this).execute();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Every tap, including one on "Up", ends with RESULT_OK and the tapped entry itself, so
        // the caller must tell "Up" apart.
        setResult(Activity.RESULT_OK, new Intent().putExtra("SELECTED_FILE_RESULT", adapter.getItem(position)));
        finish();
    }
}
