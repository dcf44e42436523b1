package au.com.dravovia.myomaps.network;

import android.content.Context;
import android.text.TextUtils;
import android.text.format.DateUtils;

import java.util.Locale;

/**
 * Text helpers for empty checks, times and distances.
 */
public final class StringUtils {

	public static boolean isEmpty(String text) {
		// Both null and "" count as empty.
		return TextUtils.isEmpty(text);
	}

	/** Formats milliseconds as "H:MM:SS"; negative times count as zero. */
	public static String formatElapsedTime(long millis) {
		// Hours do not wrap: 90061000 ms gives "25:01:01".
		long seconds = Math.max(0, millis) / 1000;
		return String.format(Locale.US, "%d:%02d:%02d", seconds / 3600, (seconds / 60) % 60, seconds % 60);
	}

	/** Formats a duration in milliseconds as "HH:MM:SS", the form parseSeconds reads back. */
	public static String formatDuration(long millis) {
		long seconds = Math.max(0, millis) / 1000;
		// Example: 3723000 ms gives "01:02:03".
		return String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, (seconds / 60) % 60, seconds % 60);
	}

	/** Reads "H:MM:SS", "MM:SS" or plain seconds; anything else (such as "--") is 0. */
	public static int parseSeconds(String text) {
		if (isEmpty(text)) {
			return 0;
		}
		int seconds = 0;
		// Each part multiplies the total so far by 60: "1:02:03" is (1*60+2)*60+3 = 3723. "--"
		// fails to parse and gives 0. split drops trailing empty parts, so "5:" reads as 5.
		for (String part : text.trim().split(":")) {
			try {
				seconds = seconds * 60 + Integer.parseInt(part.trim());
			} catch (NumberFormatException e) {
				return 0;
			}
		}
		return seconds;
	}

	/** Formats metres as km or miles. */
	public static String formatDistance(Context context, double meters, boolean metricUnits) {
		if (metricUnits) {
			// Locale.US keeps the decimal point. There are 1609.344 metres in a mile, so 5000 m
			// gives "3.11 mi".
			return String.format(Locale.US, "%.2f km", meters / 1000.0);
		}
		return String.format(Locale.US, "%.2f mi", meters / 1609.344);
	}

	public static String formatStartTime(Context context, long time) {
		// The time is in epoch milliseconds and is shown in the device's locale and time zone.
		return DateUtils.formatDateTime(context, time, DateUtils.FORMAT_SHOW_TIME);
	}

	public static String formatStartDate(Context context, long time) {
		return DateUtils.formatDateTime(context, time, DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_YEAR);
	}

	public static String formatDateTime(Context context, long time) {
		return DateUtils.formatDateTime(context, time,
				DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_YEAR);
	}
}
