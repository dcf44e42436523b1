package au.com.dravovia.myomaps;

import android.app.Activity;

/**
 * A track's details; its own issue fills it.
 */
public class TrackDetailActivity extends Activity {
}
