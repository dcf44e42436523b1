/*
 * Gets an event, either from the intent or from a picker, loads it in the background, and passes
 * the chosen course data back to the caller. With an event already supplied, onCreate starts
 * ImportEventTask at once. Otherwise it opens the local reload picker (request 122) or the remote
 * file browser (request 120), and both of their results lead to ImportEventTask as well. The
 * result for request 121 is repackaged with the event's display name and returned. Any result that
 * is not OK closes the screen.
 */
package au.com.dravovia.myomaps;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;

import au.com.dravovia.myomaps.models.ServerFile;

import java.util.ArrayList;

public class ImportEventActivity extends Activity {

	ServerFile selectedEvent;
	String eventLabel;
	boolean localMode;
	private String title;
	private ImportEventTask eventLoader;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.mylistview);
		Intent intent = getIntent();
		localMode = intent.getBooleanExtra("LOCAL_MODE_BUNDLE_KEY",
				false);
		selectedEvent = intent
				.getParcelableExtra("SELECTED_EVENT_INTENT_EXTRA");
		// Clears the static selected track shared with TrackListActivity before a new event is
		// loaded.
		TrackListActivity.selectedTrack = "";

		if (localMode) {
			title = getString(R.string.local_file_system_title);
		} else {
			title = getString(R.string.fne_server_title);
		}

		setTitle(title);

		if (selectedEvent != null) {
			eventLoader = new ImportEventTask(this);
			eventLoader.execute();
		} else {
			if (localMode) {
				startActivityForResult(new Intent(this,
						ReloadEventActivity.class), 122);
			} else {
				String userToken = MyOMapsApplication.userToken;
				// An empty token falls back to "ao" as the browser's start folder; a null token is
				// passed on unchanged.
				if ("".equals(userToken)) {
					userToken = "ao";
				}
				Intent in = new Intent(this, RemoteFileSystemActivity.class);
				in.putExtra("selectedPath", userToken);
				in.putExtra("selectedServer", "http://ao.mapserver.example/");
				in.putExtra("title", title);
				in.putExtra("typeOfFileRequired", "EVENT");
				startActivityForResult(in, 120);
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// This if has no braces, so the trailing else binds to it and only RESULT_OK reaches the
		// switch.
		if (resultCode == Activity.RESULT_OK)
			switch (requestCode) {
			case 122:
				// The reload picker returns the event as a parcelable. A null entry or one named
				// "Up" means the user backed out, so the screen closes.
				selectedEvent = data
						.getParcelableExtra("SELECTED_FILE_RESULT");
				if (selectedEvent != null
						&& !"Up".equals(selectedEvent.name)) {
					eventLoader = new ImportEventTask(this);
					eventLoader.execute();
				} else {
					finish();
				}
				break;
			case 120:
				String selectedEventName = data
						.getStringExtra("nameResult");

				// An "Up" name from the remote browser ends the screen without reading any event
				// parcel.
				if ("Up".equals(selectedEventName)) {
					finish();
					break;
				}

				selectedEvent = data
						.getParcelableExtra("SELECTED_EVENT_RESULT");

				// If the event parcel is missing, the screen stays open and nothing loads.
				if (selectedEvent != null) {
					eventLoader = new ImportEventTask(this);
					eventLoader.execute();
				}

				break;
			case 121:
				Intent resultIntent = new Intent();
				// selectedEvent must already be set by the intent or an earlier pick, because its
				// displayName becomes the returned event name.
				String eventName = selectedEvent.displayName;
				String eventScore = data.getStringExtra("event_score");
				String punchMode = data
						.getStringExtra("event_punch_mode");
				// A missing duration arrives as -1 and is passed on unchanged.
				int duration = data.getIntExtra("event_duration", -1);
				ArrayList<Parcelable> controls = data
						.getParcelableArrayListExtra("SELECTED_CONTROLS");
				resultIntent.putParcelableArrayListExtra(
						"SELECTED_COURSE_CONTROLS_NAME_INTENT_EXTRA",
						controls);
				resultIntent.putExtra("SELECTED_EVENT_NAME_INTENT_EXTRA",
						eventName);
				resultIntent.putExtra("event_duration", duration);
				resultIntent.putExtra("event_score", eventScore);
				resultIntent.putExtra("event_punch_mode", punchMode);
				setResult(Activity.RESULT_OK, resultIntent);
				finish();
				break;
			}
		else
			// A cancelled pick closes this screen, which has nothing to show.
			finish();
	}
}
