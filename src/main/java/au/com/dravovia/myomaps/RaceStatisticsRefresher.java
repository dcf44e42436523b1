/*
 * Copies the activity's race state into the statistics screen: visited controls, total race time,
 * course name, course length and a short status label. Nothing is touched when the state has no
 * control points.
 */
package au.com.dravovia.myomaps;

import android.widget.TextView;

/**
 * Small class as a constructor for the refresher runnable.
 */
final class RaceStatisticsRefresher implements Runnable {
    /**
     * Define the parent activity for the refresher.
     */
    private final RaceStatisticsActivity activity;

    /**
     * Construct a new refresher, keeping the parent activity as a local reference.
     *
     * @param activity Parent activity
     */
    RaceStatisticsRefresher(final RaceStatisticsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Bail if we don't have controls to display
        if (this.activity.raceState.controlPoints == null ||
                this.activity.raceState.controlPoints.size() == 0) {
            return;
        }


        final TextView controlStats = (TextView) this.activity.findViewById(R.id.race_visited_controls_number);
        final int total = this.activity.raceState.controlPoints.size();
        // With no timed controls the count keeps whatever text it already had; otherwise 3 timed
        // controls out of 8 reads "3 / 8".
        if (this.activity.raceState.timedPointCount > 0) {
            controlStats.setText(String.valueOf(this.activity.raceState.timedPointCount) + " / " +
                    String.valueOf(total));
        }
        final TextView elapsedTime = (TextView) this.activity.findViewById(R.id.race_total_time);
        // raceTime is shown exactly as stored in the race state, with no formatting here.
        elapsedTime.setText(this.activity.raceState.raceTime);
        final TextView courseName = (TextView) this.activity.findViewById(R.id.race_course_name);
        courseName.setText(this.activity.raceState.label);
        final TextView courseLength = (TextView) this.activity.findViewById(R.id.race_course_length);
        // Shown with no decimals in the default locale, so a length of 1234.6 reads "1235 m".
        courseLength.setText(String.format("%.0f m", MyOMapsApplication.courseLength));

        final TextView classifier = (TextView) this.activity.findViewById(R.id.race_classifier);
        // Status codes 0 to 3 map to OK, DNS, DNF and MP; any other value shows "Error".
        switch (this.activity.raceState.computeStatus()) {
            case 0:
                classifier.setText("OK");
                break;
            case 1:
                classifier.setText("DNS");
                break;
            case 2:
                classifier.setText("DNF");
                break;
            case 3:
                classifier.setText("MP");
                break;
            default:
                classifier.setText("Error");
        }
    }
}
