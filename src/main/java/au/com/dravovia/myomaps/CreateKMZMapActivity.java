package au.com.dravovia.myomaps;

import android.app.Activity;

/**
 * Geo-references the pinned image; its own issue fills it.
 */
public class CreateKMZMapActivity extends Activity {
}
