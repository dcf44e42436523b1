/*
 * Posts a TrackDetailUpdateRunnable to the UI thread, so a refresh can be requested from any
 * thread.
 */
package au.com.dravovia.myomaps;

final class TrackDetailRefreshRunnable implements Runnable {
	final TrackDetailActivity activity;

	TrackDetailRefreshRunnable(TrackDetailActivity activity) {
		this.activity = activity;
		return;
	}

	@Override
	public final void run() {
		activity.runOnUiThread(new TrackDetailUpdateRunnable(this));
	}
}
