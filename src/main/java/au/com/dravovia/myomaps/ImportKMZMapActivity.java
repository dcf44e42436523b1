/*
 * Chooses a KMZ map from local storage, Google Drive or the FNE server and starts ImportKmzMapTask
 * on it. onCreate sets the title from the server location and opens either the local file picker
 * (request 123) or the remote file browser (request 222), with a start path chosen per source.
 * Results start the import and store the chosen folder in MyOMapsApplication.serverLocation or
 * userToken, which onCreate reads as the start path on later visits.
 */
package au.com.dravovia.myomaps;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.widget.Toast;

import au.com.dravovia.myomaps.models.ServerFile;

import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;
import com.google.api.client.extensions.android.http.AndroidHttp;
import com.google.api.client.json.gson.GsonFactory;
import com.google.api.services.drive.Drive;

import processing.files.SelectActivity;

public class ImportKMZMapActivity extends Activity {

	/**
	 * Holds the path returned by the local picker; in that case the task itself receives an empty
	 * ServerFile.
	 */
	String selectedFilePath;
	private String screenTitle;
	Drive driveClient;
	GoogleAccountCredential credential;

	/**
	 * Builds a Drive client from the activity's credential, which must be set first.
	 */
	static Drive buildDriveClient(ImportKMZMapActivity activity) {
		return new Drive.Builder(AndroidHttp.newCompatibleTransport(), new GsonFactory(), activity.credential).build();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mylistview);

		String serverLocationString = MyOMapsApplication.getServerLocation();

		screenTitle = "";

		if ("https://drive.google.com".equals(serverLocationString)) {
			screenTitle = getString(R.string.google_drive_title);
		} else if ("http://ao.mapserver.example/".equals(serverLocationString)) {
			screenTitle = getString(R.string.fne_server_title);
		} else if ("local_file_system".equals(serverLocationString)) {
			screenTitle = getString(R.string.local_file_system_title);
		}

		setTitle(screenTitle);


		// Clears the static selected track shared with TrackListActivity.
		TrackListActivity.selectedTrack = "";

		String serverLocationString2 = MyOMapsApplication.getServerLocation();

		// The local picker starts at the last saved folder; an empty value falls back to the
		// external storage root.
		String userToken = MyOMapsApplication.serverLocation;
		if ("".equals(userToken)) {
			userToken = Environment.getExternalStorageDirectory()
					.getAbsolutePath();
		}

		if ("local_file_system".equals(serverLocationString2)) {
			Intent in = new Intent(this, SelectActivity.class);
			in.putExtra("extraPath", userToken);
			in.putExtra("selectStyle", 1);
			startActivityForResult(in, 123);
		} else {

			// A source that is neither Drive nor the server keeps this empty start path.
			String userKey = "";

			// Drive uses the account address as the start path and the FNE server uses the user
			// token; both fall back to "ao" when the value is empty.
			if ("https://drive.google.com".equals(serverLocationString2)) {
				userKey = MyOMapsApplication.gmailAddress;
				if ("".equals(userKey)) {
					userKey = "ao";
				}
			} else if ("http://ao.mapserver.example/".equals(serverLocationString2)) {
				userKey = MyOMapsApplication.userToken;
				if ("".equals(userKey)) {
					userKey = "ao";
				}
			}

			Intent in = new Intent(this, RemoteFileSystemActivity.class);
			in.putExtra("selectedPath", userKey);
			in.putExtra("selectedServer", serverLocationString2);
			in.putExtra("title", screenTitle);
			in.putExtra("typeOfFileRequired", "MAP");
			startActivityForResult(in, 222);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled pick closes this screen, which has nothing to show.
		if (resultCode != Activity.RESULT_OK) {
			finish();
			return;
		}

		switch (requestCode) {
		case 123:
			if (resultCode == Activity.RESULT_OK) {
				selectedFilePath = data.getStringExtra("pathResult");
				// The suffix check is case-sensitive. Only paths ending in "kmz" start an import;
				// others show a toast and leave the screen open.
				if (selectedFilePath.endsWith("kmz")) {

					ImportKmzMapTask task = new ImportKmzMapTask(this);
					task.execute(new ServerFile());

					// Worked example: "/sdcard/maps/park.kmz" stores "/sdcard/maps" as the next
					// local start folder.
					MyOMapsApplication.serverLocation = selectedFilePath
							.substring(0, selectedFilePath.lastIndexOf("/"));
				} else {
					String message = getResources().getString(
							R.string.choose_kmz_error_message);
					Toast.makeText(this, message, Toast.LENGTH_LONG).show();
				}
			}
			break;

		case 222:
			if (resultCode == Activity.RESULT_OK) {
				String downloadedFileName = data.getStringExtra("nameResult");
				String downloadLink = data.getStringExtra("pathResult");

				if ("Up".equals(downloadedFileName)) {
					finish();
					break;
				}

				// A name that contains ".kmz" anywhere qualifies for import.
				if (downloadedFileName.contains(".kmz")) {
					ImportKmzMapTask task = new ImportKmzMapTask(this);
					ServerFile selectedKmz = new ServerFile(
							downloadedFileName, downloadedFileName,
							downloadLink, "");
					task.execute(selectedKmz);

					// Cuts the server prefix from the link.
					if (!downloadLink.contains("googleusercontent.com")
							&& downloadLink.contains("http://ao.mapserver.example/")) {
						// The folder part starts right after the server host
						String userToken = "ao"
								+ downloadLink.substring("http://ao.mapserver.example".length(),
										downloadLink.lastIndexOf("/"));
						// Worked example: the server address followed by "club/maps/park.kmz"
						// stores userToken "ao/club/maps", which becomes the browser's start path
						// next time.
						MyOMapsApplication.userToken = userToken;
					}
				} else {
					// Any other file type shows a not-found toast and closes the screen.
					Toast.makeText(this,
							getString(R.string.files_not_found, "kmz"),
							Toast.LENGTH_LONG).show();
					finish();
				}
			}
			break;
		}
	}
}
