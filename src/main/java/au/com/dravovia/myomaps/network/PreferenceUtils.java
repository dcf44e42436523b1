package au.com.dravovia.myomaps.network;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads and writes the settings that the settings screens edit. Keys are string resource ids, and
 * every value lives in the "SettingsActivity" preferences file that the list screens listen to.
 */
public final class PreferenceUtils {

	public static final String SETTINGS_NAME = "SettingsActivity";

	private static SharedPreferences prefs(Context context) {
		// Every value lives in this one private file, whichever screen wrote it.
		return context.getSharedPreferences(SETTINGS_NAME, Context.MODE_PRIVATE);
	}

	public static String getString(Context context, int keyId, String defaultValue) {
		// The key id is resolved to its string, so the stored key is the resource text, not the id
		// number.
		return prefs(context).getString(context.getString(keyId), defaultValue);
	}

	public static boolean getBoolean(Context context, int keyId, boolean defaultValue) {
		return prefs(context).getBoolean(context.getString(keyId), defaultValue);
	}

	public static void setBoolean(Context context, int keyId, boolean value) {
		// commit() writes before returning, so a read right after it sees the new value.
		prefs(context).edit().putBoolean(context.getString(keyId), value).commit();
	}

	/** Returns -1 when the key is unset. */
	public static long getLong(Context context, int keyId) {
		// An unset key cannot be told apart from a stored -1. A value stored as another type makes
		// this throw ClassCastException.
		return prefs(context).getLong(context.getString(keyId), -1L);
	}

	public static int getInt(Context context, int keyId, int defaultValue) {
		return prefs(context).getInt(context.getString(keyId), defaultValue);
	}
}
