/*
 * Builds one list row per control point, showing its label, its visit time or a not-visited
 * string, the leg time since the row above and, when the parent activity has scoring, the points
 * the control earns for the activity's race title. Rows are recycled, so every view is set on each
 * call. Leg times come from the previous item, so they follow the order of the supplied list.
 */
package au.com.dravovia.myomaps;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import au.com.dravovia.myomaps.models.MapControlPoint;
import au.com.dravovia.myomaps.network.StringUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public final class ControlTimeAdapter extends ArrayAdapter<MapControlPoint> {
	/** Parent activity for the adapter. */
	private final RaceStatisticsTimeDetailsActivity activity;

	/**
	 * Construct a new adapter with it's parent activity.
	 * 
	 * @param activity
	 *            Activity for the parent of this adapter
	 * @param context
	 *            Context for the adapter
	 * @param controlPoints
	 *            List of the control points for the activity
	 */
	public ControlTimeAdapter(
			final RaceStatisticsTimeDetailsActivity activity,
			final Context context, final List<MapControlPoint> controlPoints) {
		// The base adapter gets the layout and the name text id, but getView below inflates and
		// fills each row itself.
		super(context, R.layout.race_control_time_detail_list_item,
				R.id.race_control_point, controlPoints);
		this.activity = activity;
	}

	@Override
	public View getView(final int position, final View convertView,
			final ViewGroup parent) {
		View view = convertView;
		// A recycled row is reused as it is; only a missing one is inflated, with attachToRoot
		// false because the list attaches rows itself.
		if (convertView == null) {
			final LayoutInflater inflater = (LayoutInflater) this.activity
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = inflater.inflate(
					R.layout.race_control_time_detail_list_item, parent, false);
		}

		// Locate and populate the value fields
		final TextView controlName = (TextView) view
				.findViewById(R.id.race_control_point);
		final TextView controlTime = (TextView) view
				.findViewById(R.id.race_control_visit_time);
		final TextView controlElapsed = (TextView) view
				.findViewById(R.id.race_control_leg_time);
		final LinearLayout controlPoints = (LinearLayout) view
				.findViewById(R.id.race_control_score_panel);
		final TextView controlPointsView = (TextView) view
				.findViewById(R.id.race_control_score);

		final MapControlPoint controlPoint = getItem(position);
		final String controlPointName = controlPoint.label;
		final Date controlTimeData = controlPoint.date;
		final SimpleDateFormat simpleTime = new SimpleDateFormat("HH:mm:ss",
				Locale.getDefault());
		controlName.setText(controlPointName);
		// Both branches set the text, so a recycled row never keeps the previous control's time.
		if (controlTimeData != null) {
			controlTime.setText(simpleTime.format(controlTimeData));
		} else {
			controlTime.setText(this.activity
					.getString(R.string.race_statistics_not_visited));
		}
		// The first row has no previous control and keeps "--". So does any leg where either
		// control lacks a visit time.
		String legTime = "--";
		if (position > 0 && position < getCount()) {
			final MapControlPoint lastControlPoint = getItem(position - 1);
			final Date lastControlPointTime = lastControlPoint.date;
			if (controlTimeData != null && lastControlPointTime != null) {
				// For example, a visit at 10:05:00 after one at 10:00:00 passes 300000 ms to
				// formatElapsedTime.
				legTime = StringUtils.formatElapsedTime(controlTimeData
						.getTime() - lastControlPointTime.getTime());
			}
		}

		controlElapsed.setText(legTime);

		// Visibility is set in both branches for the same recycling reason, and GONE also frees
		// the panel's space.
		if (this.activity.hasScoring) {
			controlPoints.setVisibility(View.VISIBLE);
			controlPointsView.setText(String.valueOf(controlPoint
					.getPoints(this.activity.raceTitle)));
		} else {
			controlPoints.setVisibility(View.GONE);
		}

		return view;
	}

}
