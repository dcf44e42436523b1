/*
 * Loads a KMZ map chosen in ImportKMZMapActivity: a local file is copied into the app's private
 * files directory and a remote one is downloaded, then it is extracted and its ground overlays
 * parsed. On success the overlays and their bounds go into shared static state. onPostExecute then
 * either shows an error toast or returns the KMZ file name as the activity result and finishes the
 * activity.
 */
package au.com.dravovia.myomaps;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.widget.Toast;

import au.com.dravovia.myomaps.models.ServerFile;
import au.com.dravovia.myomaps.network.KmzUtils;
import au.com.dravovia.myomaps.network.RemoteFiles;
import au.com.dravovia.myomaps.network.StringUtils;

import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;
import com.google.android.gms.maps.model.GroundOverlayOptions;

import java.io.File;
import java.util.ArrayList;

final class ImportKmzMapTask extends AsyncTask<ServerFile, Integer, String> {
	
	private ProgressDialog progressDialog;
	
	private ArrayList<GroundOverlayOptions> overlays;
	
	final ImportKMZMapActivity activity;
	
	ImportKmzMapTask(ImportKMZMapActivity activity) {
		this.activity = activity;
	}
	
	@Override
	protected final String doInBackground(ServerFile... files) {		
    
		File kmzFile = null;
		
    String location = MyOMapsApplication.getServerLocation();
    String kmzFileName;
    if ("local_file_system".equals(location)) {
      // The last path segment names the copy, e.g. "sdcard/maps/park.kmz" gives "park.kmz".
      kmzFileName = activity.selectedFilePath.split("/")[activity.selectedFilePath.split("/").length - 1];
      kmzFile = new File(activity.getFilesDir(), kmzFileName);
      RemoteFiles.copyFile(activity.selectedFilePath, kmzFile.getPath());
    } else {
    	if ("https://drive.google.com".equals(location)) {
    		// The credential is replaced on each remote run, and the Drive client is rebuilt only
    		// when a Gmail account is stored.
    		activity.credential = GoogleAccountCredential.usingOAuth2(activity, "https://www.googleapis.com/auth/drive");
        String gmail = MyOMapsApplication.getGmail();
        if (gmail != null) {
          activity.credential.setSelectedAccountName(gmail);
          activity.driveClient = ImportKMZMapActivity.buildDriveClient(activity);
        }
    	}
    	kmzFileName = new File(files[0].displayName).getName();
    	kmzFile = RemoteFiles.downloadFile(activity.driveClient, files[0].downloadLink, kmzFileName);
    }
    
    String kmlFileName = KmzUtils.extractKmz(kmzFile.getAbsolutePath());
    if (!StringUtils.isEmpty(kmlFileName)) {
      overlays = KmzUtils.parseOverlays(kmlFileName);
      if (overlays == null || overlays.isEmpty()) {
        kmzFileName = null;
      } else {
        TrackListActivity.groundOverlays = overlays;
        MyOMapsApplication.saveRouteState(KmzUtils.computeBounds(overlays));
      }
    }
    
		// When extraction gives no KML name, overlays stay null and the name is still returned;
		// onPostExecute decides by the overlays, so this also ends in the error toast.
		return kmzFileName;
	}
	
	@Override
	protected final void onPreExecute() {				
    progressDialog = ProgressDialog.show(activity, "", activity.getString(R.string.read_file_waiting_message));
    progressDialog.setCancelable(true);
    progressDialog.setOnCancelListener(new ImportKmzMapCancelListener(this));
	}
	
	@SuppressWarnings("deprecation")
	@Override
	protected final void onPostExecute(String result) {
	  progressDialog.dismiss();
	  
	  // After an error the activity stays open, so another file can be chosen.
	  if (overlays == null || overlays.isEmpty()) {
			Toast.makeText(activity, activity.getString(R.string.loading_bitmap_error_message), Toast.LENGTH_LONG).show();	
    } else {
    	Intent data = new Intent();
      data.putExtra("SELECTED_NAME_RESULT", result);
      // The race name drops the extension, so the name needs a dot; "park.kmz" gives "park".
      MyOMapsApplication.raceName = result.substring(0, result.lastIndexOf("."));
      activity.setResult(Activity.RESULT_OK, data);
      activity.finish();
      super.onPostExecute(result);
    }  
    
	}

}
