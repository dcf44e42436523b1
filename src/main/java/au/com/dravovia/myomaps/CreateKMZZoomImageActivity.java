package au.com.dravovia.myomaps;

import android.app.Activity;

/**
 * Shows the picked image to place pins on; its own issue fills it.
 */
public class CreateKMZZoomImageActivity extends Activity {
}
