package au.com.dravovia.myomaps;

import android.app.Activity;

/**
 * The race screen; its own issue fills it.
 */
public class RaceTrackActivity extends Activity {
}
