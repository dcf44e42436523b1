/*
 * Chooses an IOF XML or KML course file from the configured source and imports it with
 * ImportIofXmlTask, then relays the course selection back to the caller. The screen title depends
 * on the server location. If the intent names a file, it is imported at once; otherwise a local
 * picker (request 123) or the remote file browser (request 222) is started. Picker results start
 * the import and also update the shared serverLocation, userToken and eventCode fields in
 * MyOMapsApplication. The result for request 111 returns the course name and controls together
 * with this activity's duration, score and punch-mode fields.
 */
package au.com.dravovia.myomaps;

import android.app.Activity;
import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcelable;
import android.text.TextUtils;
import android.widget.Toast;

import au.com.dravovia.myomaps.models.ServerFile;

import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;
import com.google.api.client.extensions.android.http.AndroidHttp;
import com.google.api.client.json.gson.GsonFactory;
import com.google.api.services.drive.Drive;

import java.util.ArrayList;

import processing.files.SelectActivity;

public class ImportIOFXMLActivity extends ListActivity {

	private String selectedFile;
	private String chosenFilePath;
	/**
	 * These three event fields are read into the request 111 result; nothing in this class assigns
	 * them.
	 */
	String eventScore;
	int eventDuration;
	String eventPunchMode;
	private String screenTitle;
	String eventFolderPath;
	boolean loadLocally;
	Drive driveClient;
	GoogleAccountCredential credential;

	/**
	 * Builds a Drive client from the activity's credential using the Android HTTP transport and
	 * Gson for JSON. credential must be set before this is called.
	 */
	static Drive buildDriveClient(ImportIOFXMLActivity activity) {
		return new Drive.Builder(AndroidHttp.newCompatibleTransport(), new GsonFactory(), activity.credential).build();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mylistview);

		String serverLocationString = MyOMapsApplication.getServerLocation();

		screenTitle = "";

		// An unrecognised location leaves the title empty.
		if ("https://drive.google.com".equals(serverLocationString)) {
			screenTitle = getString(R.string.google_drive_title);
		} else if ("http://ao.mapserver.example/".equals(serverLocationString)) {
			screenTitle = getString(R.string.fne_server_title);
		} else if ("local_file_system".equals(serverLocationString)) {
			screenTitle = getString(R.string.local_file_system_title);
		}

		setTitle(screenTitle);

		loadLocally = getIntent().getBooleanExtra(
				"LOAD_LOCALLY_BUNDLE_KEY", false);
		selectedFile = getIntent().getStringExtra("SELECTED_FILE");
		eventFolderPath = getIntent().getStringExtra(
				"EVENT_FOLDER_PATH");

		if (TextUtils.isEmpty(selectedFile)) {
			String serverLocationString2 = MyOMapsApplication
					.getServerLocation();

			String userToken = MyOMapsApplication.serverLocation;
			// An empty location gets the default; a null location is passed on unchanged.
			if ("".equals(userToken)) {
				userToken = Environment.getExternalStorageDirectory()
						.getAbsolutePath();
			}

			// Local storage opens the file picker at the last saved folder, or at the external
			// storage root when that is empty.
			if ("local_file_system".equals(serverLocationString2)) {
				Intent in = new Intent(this, SelectActivity.class);
				in.putExtra("extraPath", userToken);
				in.putExtra("selectStyle", 1);
				startActivityForResult(in, 123);
			} else if ("http://ao.mapserver.example/".equals(serverLocationString2)) {
				// For the server, the start path is the user token rather than the local folder.
				userToken = MyOMapsApplication.userToken;
				if ("".equals(userToken)) {
					userToken = "ao";
				}
				Intent in = new Intent(this, RemoteFileSystemActivity.class);
				in.putExtra("title", screenTitle);
				in.putExtra("selectedPath", userToken);
				in.putExtra("selectedServer", serverLocationString2);
				in.putExtra("typeOfFileRequired", "COURSE");
				startActivityForResult(in, 222);
			} else {
				Intent in = new Intent(this, RemoteFileSystemActivity.class);
				in.putExtra("title", screenTitle);
				in.putExtra("selectedPath", "ao");
				in.putExtra("selectedServer", serverLocationString2);
				startActivityForResult(in, 222);
			}
		} else {
			// Worked example: "/sdcard/ev/race.xml" splits into "", "sdcard", "ev" and "race.xml".
			// The task gets "race.xml" as both name and display name, and the full string as the
			// link.
			String pieces[] = selectedFile.split("/");
			String fileName = pieces[pieces.length - 1];
			ImportIofXmlTask task = new ImportIofXmlTask(this);
			task.execute(new ServerFile(fileName, fileName, selectedFile, ""));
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
		case 111:
			if (resultCode == Activity.RESULT_OK) {
				Intent resultIntent = new Intent();

				// Name and controls are copied through as received, and this activity's event
				// fields are added to them.
				String name = data
						.getStringExtra("SELECTED_COURSE_NAME");
				ArrayList<Parcelable> controls = data
						.getParcelableArrayListExtra("SELECTED_CONTROLS");

				resultIntent.putExtra(
						"SELECTED_COURSE_NAME",
						name);

				resultIntent.putExtra(
						"SELECTED_CONTROLS",
						controls);
				resultIntent.putExtra("event_duration", eventDuration);
				resultIntent.putExtra("event_score", eventScore);
				resultIntent.putExtra("event_punch_mode", eventPunchMode);

				setResult(Activity.RESULT_OK, resultIntent);
				finish();
			}
			break;

		case 123:
			if (resultCode == Activity.RESULT_OK) {
				chosenFilePath = data.getStringExtra("pathResult");
				// Only paths ending in "xml" or "kml" are imported (case-sensitive). Anything else
				// shows a toast and keeps the screen open.
				if (chosenFilePath.endsWith("xml")
						|| chosenFilePath.endsWith("kml")) {
					ImportIofXmlTask task = new ImportIofXmlTask(this);
					ServerFile selectedMap = new ServerFile();
					selectedMap.downloadLink = chosenFilePath;
					task.execute(selectedMap);

					// Worked example: "/sdcard/ev/race.xml" sets serverLocation to "/sdcard/ev"
					// and eventCode to "race"; a file name with no dot gives an eventCode that
					// runs to the end of the path.
					MyOMapsApplication.serverLocation = chosenFilePath
							.substring(0, chosenFilePath.lastIndexOf("/"));
					MyOMapsApplication.eventCode = chosenFilePath.substring(
							chosenFilePath.lastIndexOf("/") + 1,
							chosenFilePath.lastIndexOf(".") < 0 ? chosenFilePath.length() : chosenFilePath.lastIndexOf("."));

				} else {
					String message = getResources().getString(
							R.string.choose_xml_error_message);
					Toast.makeText(this, message, Toast.LENGTH_LONG).show();
				}

			}
			break;

		case 222:
			if (resultCode == Activity.RESULT_OK) {
				String downloadedFileName = data.getStringExtra("nameResult");
				String downloadLink = data.getStringExtra("pathResult");

				// "Up" from the browser means the user backed out, so nothing is imported.
				if ("Up".equals(downloadedFileName)) {
					finish();
					break;
				}

				// Unlike the local case, a name that contains ".xml" or ".kml" anywhere passes
				// this check.
				if (downloadedFileName.contains(".xml")
						|| downloadedFileName.contains(".kml")) {
					ImportIofXmlTask task = new ImportIofXmlTask(this);
					ServerFile selectedMap = new ServerFile(
							downloadedFileName, downloadedFileName,
							downloadLink, "");
					task.execute(selectedMap);

					// A Drive content link gets a fixed event code instead of one taken from the
					// file name.
					if (downloadLink.contains("googleusercontent")) {
						MyOMapsApplication.eventCode = "FromGoogleDrive";
					} else if (downloadLink.contains("http://ao.mapserver.example/")) {
						// The folder part starts right after the server host
						String folder = downloadLink.substring("http://ao.mapserver.example".length(),
								downloadLink.lastIndexOf("/"));
						// Worked example: the server address followed by "club/race%20one.xml"
						// gives folder "/club" and userToken "ao/club".
						String userToken = "ao" + folder;
						MyOMapsApplication.userToken = userToken;
						
						// eventCode is the file name without its extension, with "%20" turned back
						// into spaces, so "race%20one" becomes "race one".
						MyOMapsApplication.eventCode = downloadLink.substring(
								downloadLink.lastIndexOf("/") + 1,
								downloadLink.lastIndexOf("."));
						MyOMapsApplication.eventCode = MyOMapsApplication.eventCode
								.replaceAll("%20", " ");
						
					}
				} else {
					// Files of any other type show a not-found toast and close the screen.
					Toast.makeText(
							this,
							getString(R.string.files_not_found, "xml"),
							Toast.LENGTH_LONG).show();
					finish();
				}
			}
			break;
		}

	}
}
