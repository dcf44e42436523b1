package au.com.dravovia.myomaps;

import android.app.Activity;

/**
 * Edits a track's name, description and category; its own issue fills it.
 */
public class TrackEditActivity extends Activity {
}
