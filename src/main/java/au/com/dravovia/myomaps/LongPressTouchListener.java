/*
 * Turns touches on a view into either a normal click or, for a press held three times the system
 * long-press timeout, a forced manual punch run by LongPressRunnable. The longPressed flag is
 * shared with that runnable.
 */
package au.com.dravovia.myomaps;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

final class LongPressTouchListener implements View.OnTouchListener {
	final RaceTrackActivity activity;
	boolean longPressed;
	Runnable longPressRunnable;

	LongPressTouchListener(RaceTrackActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (this.longPressRunnable == null) {
				// Built once and reused, so removeCallbacks can remove the same instance that was
				// posted.
				this.longPressRunnable = new LongPressRunnable(this);
			}

			this.longPressed = false;
			// For example, a 500 ms timeout makes the punch fire after 1500 ms.
			v.postDelayed(this.longPressRunnable, ViewConfiguration.getLongPressTimeout() * 3);
			break;
		case MotionEvent.ACTION_UP:
			if (!this.longPressed) {
				if (this.longPressRunnable != null) {
					v.removeCallbacks(this.longPressRunnable);
				}

				v.performClick();
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			if (this.longPressRunnable != null) {
				v.removeCallbacks(this.longPressRunnable);
			}
			break;
		case MotionEvent.ACTION_MOVE:
			int x = (int) event.getX();
			int y = (int) event.getY();
			int slop = ViewConfiguration.get(v.getContext())
					.getScaledTouchSlop();
			// Moving more than the touch slop outside the view cancels the pending long press, but
			// a later ACTION_UP still clicks.
			boolean outsidebounds = x < 0 - slop || x >= v.getWidth() + slop
					|| y < 0 - slop || y >= v.getHeight() + slop;
			if (outsidebounds && this.longPressRunnable != null) {
				v.removeCallbacks(this.longPressRunnable);
			}
			break;
		default:
			break;
		}
		// Every event is consumed, so clicks happen only through performClick.
		return true;
	}
}
