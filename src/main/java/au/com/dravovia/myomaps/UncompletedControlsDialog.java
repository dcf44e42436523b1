/*
 * Shows a Yes/No dialog that lists the race's active control points. Both buttons go to the one
 * listener given, which tells them apart by the button value.
 */
package au.com.dravovia.myomaps;

import android.app.AlertDialog;
import android.content.DialogInterface;

import au.com.dravovia.myomaps.models.MapControlPoint;

import java.util.ArrayList;

final class UncompletedControlsDialog implements Runnable {
	final RaceTrackActivity activity;
	final DialogInterface.OnClickListener listener;

	UncompletedControlsDialog(
			RaceTrackActivity activity,
			DialogInterface.OnClickListener listener
	) {
		this.activity = activity;
		this.listener = listener;
	}

	@Override
	public final void run() {
		ArrayList<MapControlPoint> unVisited = activity.raceState.getActivePoints();
		// The list text comes from ArrayList.toString, e.g. "[a, b]", built from each point's own
		// toString.
		new AlertDialog.Builder(activity).setMessage(
				activity.getString(R.string.race_uncompleted_message,
						unVisited.toString())).setPositiveButton("Yes",
				listener).setNegativeButton("No", listener).show();
	}
}
