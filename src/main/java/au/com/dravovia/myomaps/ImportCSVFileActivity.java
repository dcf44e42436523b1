/*
 * Lets the user pick a CSV file from the app's events folder and returns its absolute path to the
 * calling activity. onCreate attaches an empty adapter and starts a background task on the events
 * folder. listCsvFiles builds the entries for a folder, and showFiles replaces the adapter's
 * contents with them in sorted order. A tap on the first row, or the back button, ends the screen
 * with an "Up" result instead of a path.
 */
package au.com.dravovia.myomaps;

import android.app.Activity;
import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import au.com.dravovia.myomaps.adapters.FileListAdapter;
import au.com.dravovia.myomaps.models.ServerFile;

import java.io.File;
import java.util.ArrayList;

public class ImportCSVFileActivity extends ListActivity implements AdapterView.OnItemClickListener {

	FileListAdapter adapter;

	/**
	 * Lists the CSV files in the given folder, preceded by an "Up" entry.
	 */
	static ArrayList<ServerFile> listCsvFiles(File folder) {
		// The "Up" entry is added before the folder is read, so even an unreadable folder yields a
		// one-entry list.
		ArrayList<ServerFile> files = new ArrayList<ServerFile>();
		ServerFile up = new ServerFile();
		up.name = "Up";
		up.displayName = "Up";
		files.add(up);

		File[] folderFiles = folder.listFiles();
		// listFiles returns null when the path is not a directory or cannot be read; the list then
		// holds only "Up".
		if (folderFiles == null) {
			return files;
		}

		for (File file : folderFiles) {
			if (!file.isDirectory()) {
				String name = file.getName();
				// The match is case-sensitive and needs no dot, so "a.csv" and "xcsv" pass but
				// "a.CSV" does not. Subfolders are skipped, not searched.
				if (!TextUtils.isEmpty(name) && name.endsWith("csv")) {
					String absolutePath = file.getAbsolutePath();
					// Worked example: folder /sdcard/events and file /sdcard/events/run.csv give
					// displayPath "/run.csv", while downloadLink keeps the full path that
					// onItemClick returns.
					String relativePath = absolutePath.replace(folder.getAbsolutePath(), "");
					ServerFile csvFile = new ServerFile();
					csvFile.isDirectory = false;
					csvFile.name = name;
					csvFile.displayName = name;
					csvFile.displayPath = relativePath;
					csvFile.downloadLink = absolutePath;
					files.add(csvFile);
				}
			}
		}
		return files;
	}

	static void showFiles(ImportCSVFileActivity activity, ArrayList<ServerFile> files) {
		// Clearing first makes each call replace the shown entries rather than append to them. The
		// sort runs only after all entries are added.
		activity.adapter.clear();
		activity.adapter.addAll(files);
		activity.adapter.sort(new FileModifiedComparator(activity));
		activity.adapter.notifyDataSetChanged();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		adapter = new FileListAdapter(this, new ArrayList<ServerFile>());
		setListAdapter(adapter);
		getListView().setOnItemClickListener(this);

		File localFileSystemOMapsFolder = MyOMapsApplication.eventsDir;

		LoadGpxFilesTask localFileLoader = new LoadGpxFilesTask(this);
		localFileLoader.execute(localFileSystemOMapsFolder);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {

		ServerFile selectedFile = adapter.getItem(position);

		// Position 0 counts as the Up row whatever item the sort has placed there.
		if (position == 0) {
			finishWithUpResult();
		}
		else if (selectedFile != null) {
			Intent resultIntent = new Intent();
			resultIntent.putExtra("SELECTED_FILE_PATH_RESULT", selectedFile.downloadLink);
			setResult(Activity.RESULT_OK, resultIntent);
			finish();
		}
	}

	@Override
	public void onBackPressed() {
		finishWithUpResult();
	}

	private void finishWithUpResult() {
		// The result extra is a ServerFile named "Up", which the caller can tell apart from a
		// picked file.
		ServerFile up = new ServerFile();
		up.name = "Up";
		Intent results = new Intent();
		results.putExtra("SELECTED_FILE_PATH_RESULT", up);
		setResult(Activity.RESULT_OK, results);
		finish();
	}
}
