/*
 * Reads a course file chosen in ImportIOFXMLActivity on a background thread and, when it yields a
 * usable EventMap, opens ListIOFCourseActivity with the map data and courses. parseFile uses a
 * local file directly or downloads it, building a Drive client first when the server is Google
 * Drive, and copies the download into the event folder when one is set. It passes the file's base
 * name to EventSettings and copies the parsed score limit, type and range code into the activity.
 * A map lacking courses, start, finish or other controls is dropped with an error toast.
 */
package au.com.dravovia.myomaps;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Xml;
import android.view.Gravity;
import android.widget.Toast;

import au.com.dravovia.myomaps.util.CourseFileParser;
import au.com.dravovia.myomaps.util.EventSettings;
import au.com.dravovia.myomaps.models.ServerFile;
import au.com.dravovia.myomaps.models.EventMap;
import au.com.dravovia.myomaps.network.RemoteFiles;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

final class ImportIofXmlTask extends AsyncTask<ServerFile, Integer, EventMap> {
	
	/**
	 * Base name without extension, set by parseFile on the background thread and read in
	 * onPostExecute.
	 */
	private String fileName;
	private ProgressDialog progressDialog;
	
	final ImportIOFXMLActivity activity;
	
	ImportIofXmlTask(ImportIOFXMLActivity activity) {
		this.activity = activity;
	}
	
	@Override
	protected final EventMap doInBackground(ServerFile... files) {
		return parseFile(files);
	}
	
	@Override
	protected final void onPreExecute() {				
    progressDialog = ProgressDialog.show(activity, "", activity.getString(R.string.parse_file_waiting_message));
    progressDialog.setCancelable(true);
    progressDialog.setOnCancelListener(new ImportIofXmlCancelListener(this));
	}
	
	@Override
	protected final void onPostExecute(EventMap map) {		
	  progressDialog.dismiss();
	  
		// A null map skips both blocks without any message; a map with any empty list becomes null
		// and shows the course file error.
		if (map != null && (map.courses.size() == 0 || map.startControls.size() == 0 || 
				map.finishControls.size() == 0 || map.controls.size() == 0)) {
	    map = null;
	    Toast toast = Toast.makeText(activity.getApplicationContext(),
        activity.getResources().getString(R.string.course_file_error_message), Toast.LENGTH_LONG);
    toast.setGravity(Gravity.CENTER, 0, 0);
    toast.show();
    
		}

		if (map != null) {
			Intent showIntent = new Intent(activity, ListIOFCourseActivity.class);
			// The all-controls course is built only when more than one course exists.
			if (map.courses.size() > 1) {
			  map.buildAllControlsCourse();
			}
			showIntent.putExtra("mapPositonX", map.center.x);
			showIntent.putExtra("mapPositonY", map.center.y);
			showIntent.putExtra("mapScale", map.distance);
			showIntent.putExtra("zone", map.scale);
			showIntent.putExtra("hemisphere", map.location);
			showIntent.putExtra("datum", map.description);
			showIntent.putExtra("hasCoordinates", map.isPublic);
			showIntent.putExtra("hasControlPositionField", map.isLoaded);
	    showIntent.putExtra("Corpse", map.allControlsCreated);
			showIntent.putExtra("courses", map.courses);
			
			// The event code changes only when a usable map was found.
			MyOMapsApplication.eventCode = fileName;
			
			activity.startActivityForResult(showIntent, 111);
		}
		super.onPostExecute(map);
		
	}
	
  private EventMap parseFile(ServerFile... files) {
    File file = null;
    
    String location = MyOMapsApplication.getServerLocation();
    // Either setting treats downloadLink as a local path.
    if ("local_file_system".equals(location) || activity.loadLocally) {
      file = new File(files[0].downloadLink);
    } else {
    	if ("https://drive.google.com".equals(location)) {
    		// The credential is replaced on each remote run, and a new Drive client is built only
    		// when a Gmail account is stored; otherwise the existing driveClient is passed to the
    		// download.
    		activity.credential = com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential.usingOAuth2(activity, "https://www.googleapis.com/auth/drive");
        String gmail = MyOMapsApplication.getGmail();
        if (gmail != null) {
          activity.credential.setSelectedAccountName(gmail);
          activity.driveClient = ImportIOFXMLActivity.buildDriveClient(activity);
        }
    	}
    	// The local name is the last path element of displayName.
    	file = RemoteFiles.downloadFile(activity.driveClient, files[0].downloadLink, new File(files[0].displayName).getName());
    	if (!TextUtils.isEmpty(activity.eventFolderPath)) {
    		RemoteFiles.copyFile(file.getAbsolutePath(), 
    				activity.eventFolderPath + "/" + file.getName());
    	}
    	
    }
    
    fileName = file.getName();
    // Strips only the last extension, e.g. "Sprint.Course.xml" becomes "Sprint.Course"; a name
    // with no dot is kept whole.
    fileName = fileName.substring(0, fileName.lastIndexOf(".") < 0 ? fileName.length() : fileName.lastIndexOf("."));
    
    EventSettings settings = EventSettings.getInstance();
    settings.parseScore(fileName);
    activity.eventDuration = settings.scoreLimit;
    activity.eventScore = settings.scoreType;
    activity.eventPunchMode = settings.rangeCode;
    
    CourseFileParser parser = new CourseFileParser();
    EventMap map = null;
    
    // The test is case-sensitive, so a file ending in ".KML" goes through the XML branch.
    if (file.getPath().endsWith("kml")) {
    	
    	InputStream inputStream = null;
      try {
        inputStream = new FileInputStream(file.getPath());
      } catch (FileNotFoundException e) {
        e.printStackTrace();
        // An empty map makes onPostExecute show the course file message.
        return new EventMap();
      }
    	
	    parser.parseKml(inputStream);
	    map = parser.mapData;
    	
    	
    } else {
    
    InputStream header = null;
    InputStream data = null;
      try {
  			// Two independent streams over the same file let readMapHeader consume one while the
  			// pull parser reads the other from the start.
  			data = new FileInputStream(file.getPath());
      	header = new FileInputStream(file.getPath());        
      } catch (FileNotFoundException e) {
        e.printStackTrace();
        return new EventMap();
      }
      
      try {
		    // A fresh map comes first so header fields and course data land in the same object.
		    parser.mapData = new EventMap();
		    parser.readMapHeader(header);
		    try {
		      parser.parser = Xml.newPullParser();
		      parser.parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
		      parser.parser.setInput(data, null);
		      // nextTag moves to the root start tag before parseCourseData runs.
		      parser.parser.nextTag();
		      parser.parseCourseData();
		    } finally {
		      data.close();
		    }
		  } catch (XmlPullParserException e) {
		    e.printStackTrace();
		  } catch (IOException e) {
		    e.printStackTrace();
		  }
      
      map = parser.mapData;
    }
    
    return map;
  }
	

}
