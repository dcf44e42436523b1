/*
 * Keeps the CPU awake with one partial wake lock, built on first use and acquired only if it is
 * not already held, and reads the app's version name.
 */
package au.com.dravovia.myomaps.network;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.PowerManager;

/**
 * Wake lock and package version helpers.
 */
public final class WakeLocks {

	/** Acquires a partial wake lock, made once and reused. */
	public static PowerManager.WakeLock acquireWakeLock(Context context, PowerManager.WakeLock wakeLock) {
		// A null argument builds the lock; the returned lock is the one to pass back next time, so
		// it is built once.
		if (wakeLock == null) {
			PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
			wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "myomaps:import");
		}
		if (!wakeLock.isHeld()) {
			wakeLock.acquire();
		}
		return wakeLock;
	}

	public static String getVersionName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			// An unknown package name gives an empty version instead of an exception.
			return "";
		}
	}
}
