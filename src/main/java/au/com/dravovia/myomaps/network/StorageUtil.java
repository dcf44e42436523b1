/*
 * Reports whether external storage is mounted for use; any other state gives false.
 */
package au.com.dravovia.myomaps.network;

import android.os.Environment;

/**
 * External storage checks.
 */
public final class StorageUtil {

	public static boolean isStorageAvailable() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}
}
