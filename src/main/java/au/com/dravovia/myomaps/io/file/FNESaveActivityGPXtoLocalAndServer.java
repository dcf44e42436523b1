package au.com.dravovia.myomaps.io.file;

import android.app.Activity;

/**
 * Writes tracks to files; its own issue fills it.
 */
public class FNESaveActivityGPXtoLocalAndServer extends Activity {
}
