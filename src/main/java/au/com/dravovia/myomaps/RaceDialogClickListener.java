/*
 * Answers a race Yes/No dialog. No records and posts the last visited control. Yes finishes the
 * race and then saves the results. Other buttons do nothing.
 */
package au.com.dravovia.myomaps;

import android.content.DialogInterface;

final class RaceDialogClickListener implements DialogInterface.OnClickListener {
	final RaceTrackActivity activity;

	RaceDialogClickListener(RaceTrackActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		switch (which) {
		case DialogInterface.BUTTON_NEGATIVE:
			activity.raceState.addVisitedControl(activity.lastVisitedControl);
			RaceTrackActivity.postControlVisited(activity, activity.lastVisitedControl);
			break;
		case DialogInterface.BUTTON_POSITIVE:
			activity.finishRace();
			activity.saveResults();
		}
	}
}
