package au.com.dravovia.myomaps.network;

import android.content.Context;
import android.content.Intent;

/**
 * Tells whether Google's own location settings screen can be opened on this device.
 */
public final class DriveAppChecker {

	public static boolean isDriveAppInstalled(Context context) {
		// Returns true only when some installed activity answers this action, because
		// resolveActivity returns null otherwise.
		Intent intent = new Intent("com.google.android.gsf.GOOGLE_LOCATION_SETTINGS");
		return intent.resolveActivity(context.getPackageManager()) != null;
	}
}
