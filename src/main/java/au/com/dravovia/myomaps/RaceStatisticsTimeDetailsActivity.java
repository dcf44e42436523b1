/*
 * Fills a list with one row per control point, sorted by the distance comparator, under a header
 * and above a footer built from the shared EventSettings. The score column in the header and
 * footer is shown only when the event has scoring. The footer shows the total race time and total
 * score. A penalty row is added only when scoring is on and the score is non-zero. All views are
 * set up in onCreate, and the adapter is attached last.
 */
package au.com.dravovia.myomaps;

import android.app.ListActivity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import au.com.dravovia.myomaps.util.EventSettings;

/**
 * An activity that displays a table with the control point, visit time and
 * leg time columns, plus a score column when the event is scored. <br>
 * Information is loaded from the EventSettings class.
 */
public class RaceStatisticsTimeDetailsActivity extends ListActivity
{
	private EventSettings raceData;
	/**
	 * Taken from the event's score type; onCreate does not display it.
	 */
	String raceTitle;
	/**
	 * This is read once in onCreate, so the visible columns stay as they are even if the event
	 * data changes later.
	 */
	boolean hasScoring;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.race_time_detail);

		raceData = EventSettings.getInstance();
		raceTitle = raceData.scoreType;
		hasScoring = raceData.hasScore();
		ControlTimeAdapter controlAdapter = new ControlTimeAdapter(this, this,
				raceData.controlPoints);
		// The adapter's own sort reorders the rows before they are shown; the comparator receives
		// this activity.
		controlAdapter.sort(new ControlPointDistanceComparator(this));

		View tableHeader = findViewById(R.id.race_times_table_header);

		String controlPointHeader = getString(R.string.race_statistics_control_map_point);
		TextView tv = (TextView) tableHeader.findViewById(R.id.race_control_point);
		tv.setText(controlPointHeader);
		tv.setTextColor(getResources().getColor(R.color.white));

		String controlTimeHeader = getString(R.string.race_statistics_visit_time);
		tv = (TextView) tableHeader.findViewById(R.id.race_control_visit_time);
		tv.setText(controlTimeHeader);
		tv.setTextColor(getResources().getColor(R.color.white));

		String legTimeHeader = getString(R.string.race_statistics_leg_time);
		tv = (TextView) tableHeader.findViewById(R.id.race_control_leg_time);
		tv.setText(legTimeHeader);
		tv.setTextColor(getResources().getColor(R.color.white));
		tableHeader.setBackgroundResource(R.color.grey_1);

		// The score panel is assumed hidden in the layout and only made visible here, so events
		// without scoring keep a three-column header.
		if (hasScoring)
		{
			LinearLayout controlScoreLayout = (LinearLayout) tableHeader
					.findViewById(R.id.race_control_score_panel);
			String controlScoreTxt = getString(R.string.race_statistics_score);
			tv = (TextView) tableHeader.findViewById(R.id.race_control_score);
			tv.setText(controlScoreTxt);
			tv.setTextColor(getResources().getColor(R.color.white));
			controlScoreLayout.setVisibility(View.VISIBLE);
		}

		LayoutInflater inflater = LayoutInflater.from(this);
		LinearLayout rootView = (LinearLayout) inflater.inflate(
				R.layout.footer_time_details_list, null);
		LinearLayout totalsTimeScorePanel = (LinearLayout) rootView
				.findViewById(R.id.race_times_total_panel);
		LinearLayout penaltyTimeScorePanel = (LinearLayout) rootView
				.findViewById(R.id.race_times_penalty_panel);
		// The footer is added before setListAdapter at the end, an order that older ListView
		// versions require.
		getListView().addFooterView(rootView);
		if (hasScoring)
		{
			LinearLayout controlScoreLayout = (LinearLayout) rootView
					.findViewById(R.id.race_control_score_panel);
			controlScoreLayout.setVisibility(View.VISIBLE);
		}
		String totalTimesInfo = getString(R.string.race_statistics_total_times);
		TextView totalRaceTimes = (TextView) totalsTimeScorePanel
				.findViewById(R.id.race_control_point);
		totalRaceTimes.setText(totalTimesInfo);
		totalRaceTimes = (TextView) totalsTimeScorePanel
				.findViewById(R.id.race_control_leg_time);
		// The total row uses the leg-time column for the whole race time and the score column for
		// the summed score.
		totalRaceTimes.setText(raceData.raceTime);
		totalRaceTimes = (TextView) totalsTimeScorePanel
				.findViewById(R.id.race_control_score);
		totalRaceTimes.setText("" + raceData.getTotalScore());

		LinearLayout penaltyScore = (LinearLayout) penaltyTimeScorePanel
				.findViewById(R.id.race_control_score_panel);
		int penaltyTotal = raceData.getScore();
		// The penalty row disappears entirely when getScore returns 0 or there is no scoring. For
		// example, a score of -20 in a scored event shows the row with "-20" and the time
		// difference text.
		if (penaltyTotal == 0 || ! hasScoring)
		{
			penaltyTimeScorePanel.setVisibility(View.GONE);
		} else
		{
			TextView penaltyTxt = (TextView) penaltyTimeScorePanel
					.findViewById(R.id.race_control_point);
			TextView penaltyVal = (TextView) penaltyTimeScorePanel
					.findViewById(R.id.race_control_leg_time);
			TextView penaltyNum = (TextView) penaltyTimeScorePanel
					.findViewById(R.id.race_control_score);
			String penaltyStr = getString(R.string.race_statistics_penalty);
			String rawPenalty = raceData.getTimeDiffText();
			penaltyScore.setVisibility(View.VISIBLE);
			penaltyTxt.setText(penaltyStr);
			penaltyVal.setText(rawPenalty);
			penaltyNum.setText(String.valueOf(penaltyTotal));
		}

		// Attached last, after the header and footer are ready, so the list is drawn complete.
		setListAdapter(controlAdapter);
	}

}
