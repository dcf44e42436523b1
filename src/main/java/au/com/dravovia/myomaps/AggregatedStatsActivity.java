package au.com.dravovia.myomaps;

import android.app.Activity;

/**
 * Statistics over the stored tracks; its own issue fills it.
 */
public class AggregatedStatsActivity extends Activity {
}
