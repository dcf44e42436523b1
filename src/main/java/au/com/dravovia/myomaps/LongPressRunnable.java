/*
 * Marks the owner long-pressed, so its ACTION_UP skips the click, then forces a manual punch.
 */
package au.com.dravovia.myomaps;

final class LongPressRunnable implements Runnable {
	final LongPressTouchListener owner;

	LongPressRunnable(LongPressTouchListener owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		owner.longPressed = true;
		RaceTrackActivity.manualPunch(owner.activity);
	}
}
