/*
 * Timer tick that runs the activity's state check on the UI thread, but only while the activity is
 * active.
 */
package au.com.dravovia.myomaps;

import java.util.TimerTask;

final class SensorStateRefreshTask extends TimerTask {
	final SensorStateActivity activity;

	SensorStateRefreshTask(SensorStateActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		if (activity.active) {
			activity.runOnUiThread(activity.stateCheckRunnable);
		}
	}
}
