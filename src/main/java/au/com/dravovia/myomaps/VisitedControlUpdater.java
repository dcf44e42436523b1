/*
 * Updates the race screen's visited-controls counter and, when a point is given, its last-visited
 * label with the name and label.
 */
package au.com.dravovia.myomaps;

import android.widget.TextView;

import au.com.dravovia.myomaps.models.MapControlPoint;
import au.com.dravovia.myomaps.network.StringUtils;

final class VisitedControlUpdater implements Runnable {
	final RaceTrackActivity activity;
	final MapControlPoint point;

	VisitedControlUpdater(RaceTrackActivity activity, MapControlPoint point) {
		this.activity = activity;
		this.point = point;
	}

	@Override
	public final void run() {
		TextView numberTextView = (TextView) activity.findViewById(R.id.race_visited_controls_number);
		// The total leaves out two of the control points.
		int total = activity.raceState.controlPoints.size() - 2;
		int visited = activity.raceState.activeCount;
		// activeCount is reduced by one before display, e.g. activeCount 4 with 12 points shows "3
		// / 10". At 0 the counter is left unchanged.
		if (visited > 0) {
			visited--;
			String numberText = visited + " / " + total;
			numberTextView.setText(numberText);
		}
		if (point != null) {
			String pointName = point.name + "  (" + point.label + ")";
			if (!StringUtils.isEmpty(pointName)) {
				((TextView) activity.findViewById(R.id.race_last_visited_control_number)).setText(pointName);
			}
		}
	}
}
