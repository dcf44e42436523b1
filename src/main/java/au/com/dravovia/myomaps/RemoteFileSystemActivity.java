package au.com.dravovia.myomaps;

import android.app.Activity;

/**
 * Browses the map server or Drive; its own issue fills it.
 */
public class RemoteFileSystemActivity extends Activity {
}
