/*
 * Orders ServerFile entries newest first by the last-modified time of the local file at each
 * downloadLink, and always puts an entry named "Up" ahead of the rest.
 */
package au.com.dravovia.myomaps;

import au.com.dravovia.myomaps.models.ServerFile;

import java.io.File;
import java.util.Comparator;
import java.util.Date;

final class FileDateComparator implements Comparator<ServerFile> {
	final ReloadEventActivity activity;

	FileDateComparator(ReloadEventActivity activity) {
		this.activity = activity;
	}

	@Override
	public final int compare(ServerFile server1, ServerFile server2) {
		// Two "Up" entries compare equal, so the ordering stays consistent.
		if (server1.displayName.equals("Up")) {
			return server2.displayName.equals("Up") ? 0 : -1;
		}
		if (server2.displayName.equals("Up")) {
			return 1;
		}
		File file1 = new File(server1.downloadLink);
		File file2 = new File(server2.downloadLink);
		Date date1 = new Date(file1.lastModified());
		Date date2 = new Date(file2.lastModified());
		// A file that does not exist reports lastModified 0, so it sorts after every dated file.
		return date1.after(date2)?-1:date1.equals(date2)?0:1;
	}
}
