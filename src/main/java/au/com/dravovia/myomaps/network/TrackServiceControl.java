package au.com.dravovia.myomaps.network;

import android.content.Context;
import android.content.Intent;

import au.com.dravovia.myomaps.TrackEditActivity;
import au.com.dravovia.myomaps.services.RecordingServiceBinder;
import au.com.dravovia.myomaps.services.TrackServiceConnection;

/**
 * Pause, resume and stop of the recording, through the bound service.
 */
public final class TrackServiceControl {

	/**
	 * Does nothing while the service is not bound, so a pause before binding is lost.
	 */
	public static void pauseTrack(TrackServiceConnection connection) {
		RecordingServiceBinder binder = connection.getRecordingService();
		if (binder != null) {
			binder.pauseTrack();
		}
	}

	public static void resumeTrack(TrackServiceConnection connection) {
		RecordingServiceBinder binder = connection.getRecordingService();
		if (binder != null) {
			binder.resumeTrack();
		}
	}

	/** Stops the recording; with showEditor, the stopped track opens in the edit screen to be named. */
	public static void stopTrack(Context context, TrackServiceConnection connection, boolean showEditor) {
		// Does nothing while the service is not bound; no track is ended and no screen opens.
		RecordingServiceBinder binder = connection.getRecordingService();
		if (binder == null) {
			return;
		}
		long trackId = binder.endCurrentTrack();
		// -1 means no track was recording, so there is nothing to open in the editor.
		if (showEditor && trackId != -1L) {
			context.startActivity(new Intent(context, TrackEditActivity.class).putExtra("track_id", trackId));
		}
	}
}
