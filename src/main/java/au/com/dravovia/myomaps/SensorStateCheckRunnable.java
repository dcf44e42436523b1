/*
 * Checks whether the recording service is recording. If it is, SensorStateActivity refreshes its
 * sensor state and shows the recording view; if not, it shows the not-recording view.
 */
package au.com.dravovia.myomaps;

import android.os.RemoteException;
import android.util.Log;

import au.com.dravovia.myomaps.services.RecordingServiceBinder;

final class SensorStateCheckRunnable implements Runnable {
	final SensorStateActivity activity;

	SensorStateCheckRunnable(SensorStateActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		boolean recording = false;
		RecordingServiceBinder recordingServiceBinder = activity.trackServiceConnection.getRecordingService();
		// An unbound service or a RemoteException both leave recording false, so the not-recording
		// view is shown.
		if (recordingServiceBinder != null) {
			try {
				recording = recordingServiceBinder.isRecording();
			} catch (RemoteException Ex) {
				Log.e(SensorStateActivity.TAG,
						"Unable to determine if the track recording service is recording.",
						Ex);
			}
		}
		if (!recording) {
			SensorStateActivity.showNotRecording(activity);
		} else {
			activity.refreshSensorState();
			SensorStateActivity.showRecording(activity);
		}
	}
}
