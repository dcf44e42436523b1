package au.com.dravovia.myomaps.network;

import android.content.Context;

import au.com.dravovia.myomaps.models.ServerFile;

import com.google.api.services.drive.Drive;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Drive folders and files. An id is the path of a file below the Drive root; a folder given
 * without an id is found by its name.
 */
public final class DriveHelper {

	/**
	 * The files and folders in a folder. A name pattern such as "PNG|png" keeps only files with
	 * those extensions; any other companion extension than "UNREQUIRED_EXTENSION" keeps only files
	 * that have a file of that extension beside them.
	 */
	public static ArrayList<ServerFile> listDriveFolderFiles(Context context, Drive drive, ServerFile folder,
			String namePattern, String companionExtension) throws IOException {
		// A null root means no account was chosen. That is reported as an error rather than
		// returned as an empty list.
		if (drive.root == null) {
			throw new IOException("No Google account chosen");
		}
		// An id takes priority over a name. Without an id, folder.name, or else displayName, is
		// searched for anywhere below the root.
		String folderId = !StringUtils.isEmpty(folder.id) ? folder.id
				: findFolderIdByName(drive, folder.name != null ? folder.name : folder.displayName);
		ArrayList<ServerFile> files = new ArrayList<ServerFile>();
		// An unknown folder name gives an empty list, not an error.
		if (folderId == null) {
			return files;
		}
		File[] children = new File(drive.root, folderId).listFiles();
		// listFiles returns null when the path is not a readable directory.
		if (children == null) {
			throw new IOException("Drive folder not found: " + folderId);
		}
		for (File child : children) {
			String name = child.getName();
			// With no dot, lastIndexOf gives -1 and the whole name becomes the extension. For
			// example, "a.b.png" gives "png" and "map" gives "map".
			String extension = name.substring(name.lastIndexOf('.') + 1);
			// Folders always pass both filters. matches() needs the whole extension to fit the
			// pattern, so "PNG|png" rejects "Png".
			if (!child.isDirectory() && !StringUtils.isEmpty(namePattern) && !extension.matches(namePattern)) {
				continue;
			}
			if (!child.isDirectory() && !StringUtils.isEmpty(companionExtension)
					&& !"UNREQUIRED_EXTENSION".equals(companionExtension)
					&& !new File(child.getParentFile(), name.substring(0, name.lastIndexOf('.') + 1) + companionExtension).exists()) {
				continue;
			}
			// Ids build up as paths: folder "maps" with file "a.png" gives "maps/a.png".
			String id = folderId + "/" + name;
			files.add(new ServerFile(id, name, name, id, "/" + id, folderId, child.isDirectory()));
		}
		return files;
	}

	/** The id of the folder that holds the given one, or null at the root. */
	public static String findParentId(Drive drive, String id) {
		// "maps/sub/a.png" gives "maps/sub". A top-level id has no slash and gives null.
		int slash = id.lastIndexOf('/');
		return slash < 0 ? null : id.substring(0, slash);
	}

	/** The id of the first folder with this name, or null. */
	public static String findFolderIdByName(Drive drive, String name) {
		// Each folder's own children are checked before its subfolders are searched. The order
		// follows listFiles, which is unspecified.
		return find(drive.root, drive.root, name, true);
	}

	/** The download link of the first file with this name, or null. */
	public static String getFileDownloadUrl(Context context, Drive drive, String title) {
		// The returned link is a path below the root, which openDownloadStream opens when given a
		// Drive client.
		return find(drive.root, drive.root, title, false);
	}

	/** Stores a local file in a Drive folder; the id of the new file, or null. */
	public static String createDriveFile(Drive drive, String name, String description, String parentId,
			String mimeType, String path) {
		if (drive.root == null) {
			return null;
		}
		// A null parent puts the file at the root, for example "a.kmz"; the parent "maps" gives
		// "maps/a.kmz".
		String id = (parentId == null ? "" : parentId + "/") + name;
		File target = new File(drive.root, id);
		// The result of mkdirs is not checked, so a failure shows up only as the copy failing.
		target.getParentFile().mkdirs();
		return RemoteFiles.copyFile(path, target.getPath()) ? id : null;
	}

	private static String find(File root, File dir, String name, boolean folder) {
		// A null root makes every search return null.
		File[] children = root == null ? null : dir.listFiles();
		if (children == null) {
			return null;
		}
		for (File child : children) {
			if (child.getName().equals(name) && child.isDirectory() == folder) {
				// Relativizing a folder yields a path with a trailing slash, such as "maps/sub/".
				// The slash is stripped so the id matches those built in listDriveFolderFiles.
				return root.toURI().relativize(child.toURI()).getPath().replaceAll("/$", "");
			}
		}
		for (File child : children) {
			String found = child.isDirectory() ? find(root, child, name, folder) : null;
			if (found != null) {
				return found;
			}
		}
		return null;
	}
}
