/*
 * Loads an event's map and control files in the background. onPreExecute shows a cancelable
 * progress dialog, prepareFiles fetches and parses the KMZ overlays and KML control points, and
 * onPostExecute reports each outcome with a toast. In remote mode prepareFiles first recreates a
 * per-event folder under the events directory, copies downloads into it and stores its path in the
 * activity's eventLabel. Parsed overlays, bounds, race name and event code go into static fields
 * of TrackListActivity and MyOMapsApplication. When an IOF XML or KML path is set, control passes
 * to ImportIOFXMLActivity; otherwise the activity finishes, with the event name as its result when
 * a map loaded.
 */
package au.com.dravovia.myomaps;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

import au.com.dravovia.myomaps.models.MapControlPoint;
import au.com.dravovia.myomaps.network.KmlParser;
import au.com.dravovia.myomaps.network.KmzUtils;
import au.com.dravovia.myomaps.network.RemoteFiles;

import com.google.android.gms.maps.model.GroundOverlayOptions;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

final class ImportEventTask extends AsyncTask<Object, Integer, Void> {
	
	/**
	 * Created in onPreExecute and dismissed in onPostExecute, both on the UI thread, around the
	 * background work.
	 */
	private ProgressDialog progressDialog;
	
	/**
	 * Filled on the background thread by prepareFiles and read in onPostExecute; stays null when
	 * the event has no KMZ path or extraction returns no KML name.
	 */
	private ArrayList<GroundOverlayOptions> overlays;
	/**
	 * Left null when the event has no KML path; onPostExecute treats null and empty the same way.
	 */
	private ArrayList<MapControlPoint> controlPoints;
	
	final ImportEventActivity activity;
	
	ImportEventTask(ImportEventActivity activity) {
		this.activity = activity;
	}
	
	@Override
	protected final Void doInBackground(Object... params) {
		return prepareFiles();
	}
	
	@Override
	protected final void onPreExecute() {				
    progressDialog = ProgressDialog.show(activity, "", activity.getString(R.string.read_event_folder_waiting_message));
    progressDialog.setCancelable(true);
    // Cancelling the dialog cancels this task, and a cancelled AsyncTask skips onPostExecute, so
    // no toasts or navigation follow.
    progressDialog.setOnCancelListener(new ImportEventCancelListener(this));
	}
	
	@SuppressWarnings("deprecation")
  @Override
	protected final void onPostExecute(Void result) {		
	  progressDialog.dismiss();
	  
		boolean kmzmap = false; 
		boolean kmlmap = false;
		
		String eventKmz = activity.selectedEvent.kmzFilePath;
	  String eventKml = activity.selectedEvent.kmlFilePath;
	  
	  Toast toast;
  	// A toast appears only for a file type the event names, so an event with only a KML shows just
  	// one toast.
  	if (!TextUtils.isEmpty(eventKmz)) {
  		if (overlays == null || overlays.isEmpty()) {
  			toast = Toast.makeText(activity, activity.getString(R.string.loading_bitmap_error_message), Toast.LENGTH_SHORT);
  		} else {
  			toast = Toast.makeText(activity, activity.getString(R.string.loading_kmz_success_message), Toast.LENGTH_SHORT);
  			kmzmap = true;
  		}
  		// The y offset counts down from the top, so display height minus the margin puts the toast
  		// that far above the bottom edge; e.g. a 1920 px display and a 200 px margin give an
  		// offset of 1720.
  		toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, MyOMapsApplication.getDisplayHeight(activity) - 
  				(int) activity.getResources().getDimension(R.dimen.import_event_activity_toast_margin_bottom));
  		toast.show();
  	}
  	
  	if (!TextUtils.isEmpty(eventKml)) {
  		if (controlPoints == null || controlPoints.size() == 0) {
  			toast = Toast.makeText(activity, activity.getString(R.string.loading_kml_error_message), Toast.LENGTH_SHORT);
  		} else {
  			toast = Toast.makeText(activity, activity.getString(R.string.loading_kml_success_message), Toast.LENGTH_SHORT);
  			kmlmap = true;
  		}
  		toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, MyOMapsApplication.getDisplayHeight(activity) - 
  				(int) activity.getResources().getDimension(R.dimen.import_event_activity_toast_margin_bottom));
  		toast.show();
  	}
  	
    String eventIOFXml = activity.selectedEvent.xmlFilePath;
    // The IOF XML path takes precedence; the KML path is handed on only when no XML path is set,
    // and this activity stays open waiting for request code 121.
    if (!TextUtils.isEmpty(eventIOFXml) || !TextUtils.isEmpty(eventKml)) {
    	if (!TextUtils.isEmpty(eventIOFXml)) {
      	openIofXmlActivity(eventIOFXml);
      } else {
    		openIofXmlActivity(eventKml);
    	}
    } else {
    	// Here the KML path is empty, so kmlmap is false and only a loaded KMZ sets RESULT_OK;
    	// with no map loaded the activity finishes with no result set.
    	Intent data = new Intent();
    	if (kmlmap || kmzmap) {
    		data.putExtra("SELECTED_EVENT_NAME_INTENT_EXTRA", activity.selectedEvent.displayName);
    		if (controlPoints != null && controlPoints.size() > 0) {
    			data.putParcelableArrayListExtra("SELECTED_COURSE_CONTROLS_NAME_INTENT_EXTRA", controlPoints);
    		}
    		activity.setResult(Activity.RESULT_OK, data);
    		
    		// Replaces the static control list even when controlPoints is null.
    		TrackListActivity.courseControls = controlPoints;
    	}
  	  activity.finish();	
    }    
		
	}
	
	@Override
	protected final void onProgressUpdate(Integer... progress) {
	  String message = "";
		// The codes match the publishProgress calls in prepareFiles: 1 downloading the KMZ, 2
		// reading it, 3 reading the KML; any other value blanks the message.
		if (progress[0] == 1) {
	    message = activity.getString(R.string.download_kmz_file_waiting_message);
	  } else if (progress[0] == 2) {
	    message = activity.getString(R.string.read_kmz_file_waiting_message);
	  } else if (progress[0] == 3) {
	    message = activity.getString(R.string.read_kml_file_waiting_message);
	  } 
		progressDialog.setMessage(message);
		super.onProgressUpdate(progress);
	}
	
	/**
	 * Opens the IOF XML import screen for the given file under request code 121, passing the event
	 * folder held in eventLabel and whether files are read locally.
	 */
	private void openIofXmlActivity(String fileName) {
  	Intent showIntent = new Intent(activity, ImportIOFXMLActivity.class);
    showIntent.putExtra("SELECTED_FILE", fileName);
    showIntent.putExtra("EVENT_FOLDER_PATH", activity.eventLabel);
    showIntent.putExtra("LOAD_LOCALLY_BUNDLE_KEY", activity.localMode);
    activity.startActivityForResult(showIntent, 121);
	}
	
	/**
	 * Runs on the background thread and returns null on every path; results reach onPostExecute
	 * through the fields. In remote mode the folder is named from the XML file's base name, else
	 * the KML's, else the event's display name; e.g. "events/spring.xml" gives a folder "spring".
	 */
	private Void prepareFiles() {
    if (!activity.localMode) {
    	String dirAbsolutePath = MyOMapsApplication.eventsDir.getAbsolutePath();
      String eventKmz = activity.selectedEvent.kmzFilePath;
      String eventKml = activity.selectedEvent.kmlFilePath;
      String eventIOFXml = activity.selectedEvent.xmlFilePath;
      String dirRelativePath;
      if (!TextUtils.isEmpty(eventIOFXml)) {
      	// The path needs a dot after its last slash; "a/b/course.xml" yields "course".
      	dirRelativePath = eventIOFXml.substring(eventIOFXml.lastIndexOf("/") + 1, eventIOFXml.lastIndexOf("."));
      } else if (!TextUtils.isEmpty(eventKml)) {
      	dirRelativePath = eventKml.substring(eventKml.lastIndexOf("/") + 1, eventKml.lastIndexOf("."));
      } else {
      	dirRelativePath = activity.selectedEvent.displayName;
      }
      
      File file = new File(dirAbsolutePath + "/" + dirRelativePath);
      // A folder that resolves outside eventsDir, e.g. a display name containing "../", ends the
      // task with nothing loaded and eventLabel unchanged; eventsDir itself also fails, since the
      // check needs a separator after the base path.
      if (!isInside(MyOMapsApplication.eventsDir, file)) {
        return null;
      }
      if (file.exists()) {
        // Deleting and recreating the folder keeps files from an earlier import of the same event
        // from lingering.
        RemoteFiles.deleteRecursively(file);
      }
      file.mkdirs();
      
      // The KMZ and KML copies below and openIofXmlActivity all use this path.
      activity.eventLabel = file.getAbsolutePath();
    }
    
    /* Load KMZ Map */
    publishProgress(1);
    
    String kmzEventFile = activity.selectedEvent.kmzFilePath;
    if (!TextUtils.isEmpty(kmzEventFile)) {
    
	    File kmzFile = null;
	    
	    if (activity.localMode) {
	      kmzFile = new File(kmzEventFile);
	    } else {
	      // The local name is the last slash-separated segment of the remote path, and a copy goes
	      // into the event folder.
	      kmzFile = RemoteFiles.downloadFile(null, kmzEventFile, kmzEventFile.split("/")[kmzEventFile.split("/").length - 1]);
	      RemoteFiles.copyFile(kmzFile.getAbsolutePath(), activity.eventLabel + "/" + kmzFile.getName());
	    }
	    
	    publishProgress(2);
	    
	    String kmlFileName = KmzUtils.extractKmz(kmzFile.getAbsolutePath());
      if (!TextUtils.isEmpty(kmlFileName)) {
        overlays = KmzUtils.parseOverlays(kmlFileName);
        // Shared state changes only when overlays were parsed; the race name is the KMZ base name,
        // e.g. "maps/park.kmz" gives "park".
        if (overlays != null && !overlays.isEmpty()) {
          TrackListActivity.groundOverlays = overlays;
          MyOMapsApplication.saveRouteState(KmzUtils.computeBounds(overlays));
          MyOMapsApplication.raceName = kmzEventFile.substring(kmzEventFile.lastIndexOf("/") + 1, kmzEventFile.lastIndexOf("."));
        }
      }
    }
    
    /* Load KML Controls */
    publishProgress(3);
    
    String kmlEventFile = activity.selectedEvent.kmlFilePath;
    if (!TextUtils.isEmpty(kmlEventFile)) {
      
    	InputStream inputStream = null;
    	
      if (activity.localMode) {
      	try {
  	      inputStream = new FileInputStream(kmlEventFile);
  	    } catch (FileNotFoundException e) {
  	  		e.printStackTrace();
  	  	}	
      } else {
      	// The KML is copied into the event folder only when its target resolves inside it; a fresh
      	// download stream is then opened for parsing whether or not the copy was made.
      	String kmlTarget = activity.eventLabel + "/" + kmlEventFile.split("/")[kmlEventFile.split("/").length - 1];
      	if (isInside(new File(activity.eventLabel), new File(kmlTarget))) {
      		inputStream = RemoteFiles.openDownloadStream(null, kmlEventFile);
      		RemoteFiles.copyStreamToFile(inputStream, kmlTarget);
      	}
      	inputStream = RemoteFiles.openDownloadStream(null, kmlEventFile);
      }
      
    	controlPoints = KmlParser.parseControlPoints(inputStream);
    	// The event code is the KML base name, taken the same way as the race name above.
    	MyOMapsApplication.eventCode = kmlEventFile.substring(kmlEventFile.lastIndexOf("/") + 1, kmlEventFile.lastIndexOf("."));
    }
    
		return null;
	}
	
	/**
	 * True only when the file's canonical path lies strictly below base; canonicalizing resolves
	 * ".." and links, so "/data/events/x/../../y" becomes "/data/y" and fails, and the separator
	 * keeps "/data/eventsX" out. Any IOException counts as outside.
	 */
	private static boolean isInside(File base, File file) {
		try {
			String basePath = base.getCanonicalPath();
			return file.getCanonicalPath().startsWith(basePath + File.separator);
		} catch (IOException e) {
			return false;
		}
	}

}
