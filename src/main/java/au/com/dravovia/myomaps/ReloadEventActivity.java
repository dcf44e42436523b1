package au.com.dravovia.myomaps;

import android.app.Activity;

/**
 * Lists the downloaded events; its own issue fills it.
 */
public class ReloadEventActivity extends Activity {
}
