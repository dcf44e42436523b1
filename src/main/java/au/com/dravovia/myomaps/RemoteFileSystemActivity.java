/*
 * Lets the user browse either a Drive account or the map server, then returns a picked file or
 * event to the caller. onCreate chooses the FileSource and the top folder from the
 * "selectedServer" and "selectedPath" extras. open starts a RemoteFileLoadTask for a folder;
 * loadFolder builds the entry list with a leading "Up" entry, and showFiles sorts it into the
 * adapter. onItemClick chooses between going up, returning an event, entering a folder and
 * returning a file. The source, the required type and the adapter are set once in onCreate and
 * used by every later call.
 */
package au.com.dravovia.myomaps;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import au.com.dravovia.myomaps.adapters.FileListAdapter;
import au.com.dravovia.myomaps.models.ServerFile;
import au.com.dravovia.myomaps.network.RemoteFiles;
import au.com.dravovia.myomaps.util.FileSource;
import au.com.dravovia.myomaps.util.RemoteFileSource;
import au.com.dravovia.myomaps.util.ServerFileSource;

import com.google.api.client.extensions.android.http.AndroidHttp;
import com.google.api.client.json.gson.GsonFactory;
import com.google.api.services.drive.Drive;
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;

import java.util.ArrayList;

/**
 * Browses the map server or Drive and hands back the chosen file as "nameResult" and "pathResult",
 * and for events the whole entry as "SELECTED_EVENT_RESULT". "Up" at the top returns "Up".
 */
public class RemoteFileSystemActivity extends Activity implements AdapterView.OnItemClickListener {

    /**
     * A RemoteFileSource over Drive or a ServerFileSource; loadFolder chooses its listing call by
     * this type.
     */
    private FileSource source;
    /**
     * Only the value "EVENT" changes what onItemClick does.
     */
    private String typeOfFileRequired;
    private ServerFile topFolder;
    private FileListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mylistview);
        setTitle(getIntent().getStringExtra("title"));
        typeOfFileRequired = getIntent().getStringExtra("typeOfFileRequired");
        String selectedPath = getIntent().getStringExtra("selectedPath");
        // equals is called on the literal, so a missing extra falls through to the map server
        // branch.
        if ("https://drive.google.com".equals(getIntent().getStringExtra("selectedServer"))) {
            GoogleAccountCredential credential = GoogleAccountCredential.usingOAuth2(this, "https://www.googleapis.com/auth/drive");
            credential.setSelectedAccountName(MyOMapsApplication.getGmail());
            source = new RemoteFileSource(new Drive.Builder(AndroidHttp.newCompatibleTransport(), new GsonFactory(), credential).build(), this);
            // On Drive the top folder is fixed and selectedPath is ignored.
            topFolder = new ServerFile("ao", "ao", "/ao");
        } else {
            source = new ServerFileSource();
            // Strips a leading "ao" and one optional slash: "ao/maps" becomes "maps", fetched from
            // MAP_SERVER + "maps" and shown as "/ao/maps".
            String path = selectedPath.replaceFirst("^ao/?", "");
            topFolder = new ServerFile(path, path, RemoteFiles.MAP_SERVER + path, "/" + selectedPath);
        }
        topFolder.isDirectory = true;
        adapter = new FileListAdapter(this, new ArrayList<ServerFile>());
        ListView list = (ListView) findViewById(R.id.mylist);
        list.setAdapter(adapter);
        list.setOnItemClickListener(this);
        open(topFolder);
    }

    private void open(ServerFile folder) {
        // Each call starts a new task; the adapter keeps its old entries until showFiles replaces
        // them.
        new RemoteFileLoadTask(this).execute(new ServerFile[] {folder});
    }

    /** The entries of a folder with an "Up" entry first; null when the source can't be reached. Runs on a worker thread. */
    final ArrayList<ServerFile> loadFolder(ServerFile folder) {
        // The map server lists all children, while the other source lists only downloadable
        // entries.
        ArrayList<ServerFile> files = source instanceof ServerFileSource ? source.listChildren(folder) : source.listDownloadable(folder);
        if (files != null) {
            // The parent entry is relabelled "Up" and put first; onItemClick recognises it by that
            // name rather than by position, because showFiles re-sorts the list.
            ServerFile up = source.getParent(folder);
            up.displayName = "Up";
            files.add(0, up);
        }
        return files;
    }

    final void showFiles(ArrayList<ServerFile> files) {
        // A null list means the source could not be reached, so the screen warns and returns "Up"
        // rather than showing an empty list.
        if (files == null) {
            Toast.makeText(this, getString(R.string.no_internet_connection_warning_message), Toast.LENGTH_SHORT).show();
            finishWithUp();
            return;
        }
        adapter.clear();
        adapter.addAll(files);
        adapter.sort(new RemoteFileComparator(this));
        adapter.notifyDataSetChanged();
    }

    final void finishWithUp() {
        // Carries only "nameResult", with no "pathResult".
        setResult(RESULT_OK, new Intent().putExtra("nameResult", "Up"));
        finish();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ServerFile file = adapter.getItem(position);
        if ("Up".equals(file.displayName)) {
            // An "Up" entry with a display path shorter than 3 characters counts as above the top
            // and closes the screen: "/" closes, while "/ao" (length 3) is still opened.
            if (file.displayPath == null || file.displayPath.length() < 3) {
                finishWithUp();
            } else {
                open(file);
            }
        } else if ("EVENT".equals(typeOfFileRequired) && file.hasMapFile()) {
            setResult(RESULT_OK, new Intent().putExtra("nameResult", file.displayName)
                    .putExtra("pathResult", file.downloadLink).putExtra("SELECTED_EVENT_RESULT", file));
            finish();
        } else if (file.isDirectory) {
            open(file);
        } else {
            // Any other entry that is not a directory is returned by name and download link.
            setResult(RESULT_OK, new Intent().putExtra("nameResult", file.displayName).putExtra("pathResult", file.downloadLink));
            finish();
        }
    }
}
