package au.com.dravovia.myomaps;

import android.app.Activity;

/**
 * Imports GPX files; its own issue fills it.
 */
public class ImportActivity extends Activity {
}
