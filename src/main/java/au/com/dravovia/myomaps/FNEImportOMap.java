package au.com.dravovia.myomaps;

import android.app.Activity;

/**
 * Imports an O-map image with its world file; its own issue fills it.
 */
public class FNEImportOMap extends Activity {
}
