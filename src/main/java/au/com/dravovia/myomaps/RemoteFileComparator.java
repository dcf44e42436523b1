/*
 * Sorts remote listings with "Up" first, then directories before files, then names in
 * case-sensitive String order within each group.
 */
package au.com.dravovia.myomaps;

import au.com.dravovia.myomaps.models.ServerFile;

import java.util.Comparator;

final class RemoteFileComparator implements Comparator {
	final RemoteFileSystemActivity activity;

	RemoteFileComparator(RemoteFileSystemActivity activity) {
		this.activity = activity;
	}

	@Override
	public final int compare(Object lhs, Object rhs) {
		ServerFile server1 = (ServerFile) lhs;
		ServerFile server2 = (ServerFile) rhs;
		if ("Up".equals(server1.displayName))
			return -1;
		if ("Up".equals(server2.displayName))
			return 1;
		String name1 = server1.name;
		boolean dir1 = server1.isDirectory;
		String name2 = server2.name;
		boolean dir2 = server2.isDirectory;
		// A directory paired with a file puts the directory first. Two directories or two files
		// fall through to the name comparison.
		if (!dir1 || !dir2) {
			if (dir1)
				return -1;
			if (dir2)
				return 1;
		}
		return name1.compareTo(name2);
	}
}
