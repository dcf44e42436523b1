/*
 * Shows the detail controls as recording only when the recording track id equals the shown track
 * id, using the activity's paused flag.
 */
package au.com.dravovia.myomaps;

final class TrackDetailUpdateRunnable implements Runnable {
	final TrackDetailRefreshRunnable parent;

	TrackDetailUpdateRunnable(
			TrackDetailRefreshRunnable parent
	) {
		this.parent = parent;
		return;
	}

	@Override
	public final void run() {
		parent.activity.controls.setState(parent.activity.recordingTrackId == parent.activity.trackId,
				parent.activity.isPaused);
	}
}
