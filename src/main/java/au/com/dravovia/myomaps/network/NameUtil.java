package au.com.dravovia.myomaps.network;

import android.content.Context;

import au.com.dravovia.myomaps.MyOMapsApplication;
import au.com.dravovia.myomaps.R;

/**
 * Track names and icons.
 */
public final class NameUtil {

	/** The name trimmed, with characters that a file name can't hold replaced by '_'. */
	public static String formatName(Context context, String name) {
		// A null name becomes "". For example, " a/b:c " becomes "a_b_c".
		return name == null ? "" : name.trim().replaceAll("[\\\\/:*?\"<>|]", "_");
	}

	/** The drawable named by a track's icon value; a plain dot when it names none. */
	public static int toIconResource(String iconValue) {
		MyOMapsApplication app = MyOMapsApplication.getInstance();
		// getIdentifier returns 0 for an unknown name, so unknown and empty values both fall back
		// to green_dot.
		int id = StringUtils.isEmpty(iconValue) ? 0 : app.getResources().getIdentifier(iconValue, "drawable", app.getPackageName());
		return id != 0 ? id : R.drawable.green_dot;
	}
}
