/*
 * Reads and writes named boolean flags in the private "eula" shared-preferences file, so the flags
 * persist across launches; writes go through SearchHelper's apply rather than through the editor
 * directly.
 */
package au.com.dravovia.myomaps.network;

import android.content.Context;
import android.content.SharedPreferences;

public final class EulaPrefs {

  static public boolean getEulaFlag(Context context, String key, boolean defaultValue) {
    SharedPreferences eula = context.getSharedPreferences("eula", Context.MODE_PRIVATE);
    return eula.getBoolean(key, defaultValue);
  }

  static public void setEulaFlag(Context context, String key, boolean value) {
    SharedPreferences eula = context.getSharedPreferences("eula", Context.MODE_PRIVATE);    
    SharedPreferences.Editor editor = eula.edit();
    editor.putBoolean(key, value);
    SearchHelper.getInstance().apply(editor);
  }
}
