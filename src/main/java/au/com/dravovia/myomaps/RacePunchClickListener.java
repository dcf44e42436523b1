/*
 * Drives the race punch button. A press before the race runs updates the race state, relabels the
 * button for the current punch mode, and may start location updates. Later presses punch. In user
 * punch mode a press looks for the control nearest the current location and visits it if it is
 * within 15 metres; otherwise it plays the error sound. Outside user punch mode a press punches
 * manually.
 */
package au.com.dravovia.myomaps;

import android.location.Location;
import android.view.View;
import android.widget.Button;

import au.com.dravovia.myomaps.content.ServiceFeature;
import au.com.dravovia.myomaps.models.MapControlPoint;

import java.util.ArrayList;
import java.util.EnumSet;

final class RacePunchClickListener implements View.OnClickListener {
	final RaceTrackActivity activity;
	final Button button;

	RacePunchClickListener(RaceTrackActivity activity, Button button) {
		this.activity = activity;
		this.button = button;
	}

	@Override
	public final void onClick(View view) {
		if (!activity.raceRunning) {
			RaceTrackActivity.updateRaceState(activity);
			if ("myomapsver".equals("maprun")) {
				button.setVisibility(View.INVISIBLE);
			}
			if (activity.userPunchMode) {
				button.setText("Punch (Hold to Force)");
			} else {
				button.setText("Manual Punch (if GPS fails)");
			}
			// Location listening and updates start only when pendingTrackId is -1.
			if (activity.pendingTrackId == -1) {
				activity.locationService.register(activity.locationListener,
						EnumSet.of(ServiceFeature.LOCATION));
				RaceTrackActivity.startLocationUpdates(activity);
			}
		} else {
			Location location = activity.getCurrentLocation();
			// Without a location fix the press does nothing.
			if (location != null) {
				if (activity.userPunchMode) {
					// Find the control nearest to the current location
					ArrayList<MapControlPoint> controlPoints = activity.raceState.controlPoints;
					int closestControlIndex = -1;
					// nearestDistance and distanceToControl are activity fields, so each search
					// overwrites them.
					activity.nearestDistance = Float.MAX_VALUE;
					for (int index = 0; index < controlPoints.size(); index++) {
						MapControlPoint controlPoint = controlPoints
								.get(index);
						// A single spareLocation is reused for every control rather than
						// allocating one on each pass.
						activity.spareLocation
								.setLatitude(controlPoint.latitude);
						activity.spareLocation
								.setLongitude(controlPoint.longitude);
						activity.distanceToControl = location
								.distanceTo(activity.spareLocation);
						if (activity.distanceToControl < activity.nearestDistance) {
							activity.nearestDistance = activity.distanceToControl;
							closestControlIndex = index;
						}
					}

					// With no control points the index stays -1 and the press is ignored.
					if (closestControlIndex != -1) {
						// distanceTo returns metres, so 12.3 m visits the control while 15.0 m
						// plays the error sound.
						if (activity.nearestDistance
								< 15.0f) {
							MapControlPoint point = controlPoints
									.get(closestControlIndex);
							RaceTrackActivity.onControlVisited(activity,
									point);
						} else {
							MyOMapsApplication.errorPlayer.start();
						}
					}
				} else {
					RaceTrackActivity.manualPunch(activity);
				}
			}
		}
	}
}
