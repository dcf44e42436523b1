package au.com.dravovia.myomaps.network;

import android.content.Context;

import au.com.dravovia.myomaps.MyOMapsApplication;
import au.com.dravovia.myomaps.models.ServerFile;

import com.google.api.services.drive.Drive;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Files on the map server, on Drive and on this device: listing, download, upload and copies.
 */
public final class RemoteFiles {

	/** The map server's address as the app names it. */
	public static final String MAP_SERVER = "http://ao.mapserver.example/";

	/** The setting that holds the address actually connected for MAP_SERVER. */
	public static final String SERVER_ADDRESS_KEY = "SERVER_ADDRESS_KEY";

	/** The address connected for a link on the map server. */
	static String connectUrl(String link) {
		// This address lives in the "APP_SETTINGS_KEY" file, not in PreferenceUtils' file. It
		// defaults to MAP_SERVER, so links stay unchanged until an address is stored.
		String address = MyOMapsApplication.getInstance().getSharedPreferences("APP_SETTINGS_KEY", Context.MODE_PRIVATE)
				.getString(SERVER_ADDRESS_KEY, MAP_SERVER);
		// Only the MAP_SERVER prefix is swapped, and the rest is appended directly, so a stored
		// address needs the same trailing '/'. Other links pass through unchanged.
		return link.startsWith(MAP_SERVER) ? address + link.substring(MAP_SERVER.length()) : link;
	}

	/** The children of a folder of the map server, from its display path ("/ao/x/y"). */
	public static ArrayList<ServerFile> fetchFileList(String displayPath) {
		// "/ao/x/y" becomes "x/y" and is fetched as MAP_SERVER + "x/y/". "/ao" alone fetches
		// MAP_SERVER.
		String path = displayPath.replaceFirst("^/?ao/?", "");
		return fetchFilesFromUrl(MAP_SERVER + (path.length() == 0 ? "" : path + "/"), "", "");
	}

	/** The entries of a folder URL, as the server lists them in JSON; null when the server can't be reached. */
	public static ArrayList<ServerFile> fetchFilesFromUrl(String folderUrl, String namePattern, String extension) {
		try {
			// Only spaces are escaped. "?list" asks the server for a JSON listing.
			InputStream in = openDownloadStream(null, folderUrl.replace(" ", "%20") + "?list");
			if (in == null) {
				return null;
			}
			try {
				ArrayList<ServerFile> files = new Gson().fromJson(new InputStreamReader(in, "UTF-8"),
						new TypeToken<ArrayList<ServerFile>>() { }.getType());
				// An empty body parses to null and becomes an empty list. Only failures return
				// null, so callers can tell an unreachable server from an empty folder.
				return files == null ? new ArrayList<ServerFile>() : files;
			} finally {
				in.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/** Opens a link of the map server or, with a Drive client, a file of Drive. */
	public static InputStream openDownloadStream(Drive drive, String url) {
		try {
			if (drive != null) {
				// With a Drive client, the url is a path below the root and no network is used.
				return new FileInputStream(new File(drive.root, url));
			}
			HttpURLConnection connection = (HttpURLConnection) new URL(connectUrl(url)).openConnection();
			// Waits 10 s to connect and 30 s between reads.
			connection.setConnectTimeout(10000);
			connection.setReadTimeout(30000);
			// Any status other than 200 gives null. The caller owns the returned stream and must
			// close it.
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				connection.disconnect();
				return null;
			}
			return connection.getInputStream();
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	public static InputStream openStream(Drive drive, String url) {
		return openDownloadStream(drive, url);
	}

	/** Downloads a link into the app's cache folder under the given name; null on failure. */
	public static File downloadFile(Drive drive, String url, String fileName) {
		// Only the last name part is used, so "a/b.kmz" becomes cache/b.kmz and overwrites any
		// existing file of that name.
		File target = new File(MyOMapsApplication.getInstance().getCacheDir(), new File(fileName).getName());
		InputStream in = openDownloadStream(drive, url);
		return in != null && copyStreamToFile(in, target.getPath()) ? target : null;
	}

	public static File getLocalFile(Drive drive, String link, String fileName) {
		return downloadFile(drive, link, fileName);
	}

	/** Copies a stream into a file and closes the stream. */
	public static boolean copyStreamToFile(InputStream in, String path) {
		if (in == null) {
			return false;
		}
		try {
			OutputStream out = new FileOutputStream(path);
			try {
				pipe(in, out);
			} finally {
				// Both streams are closed even when copying fails. The exception then reaches the
				// catch, and the method returns false.
				out.close();
				in.close();
			}
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}

	public static boolean copyFile(String source, String target) {
		try {
			// A missing source throws FileNotFoundException, an IOException, so the result is
			// false.
			return copyStreamToFile(new FileInputStream(source), target);
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * Children go first because File.delete fails on a non-empty directory. Failed deletes are
	 * ignored.
	 */
	public static void deleteRecursively(File file) {
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				deleteRecursively(child);
			}
		}
		file.delete();
	}

	/** Adds the files below dir to the zip, named relative to root. */
	public static void addFolderToZip(File root, File dir, ZipOutputStream zos) throws IOException {
		File[] children = dir.listFiles();
		if (children == null) {
			return;
		}
		for (File child : children) {
			if (child.isDirectory()) {
				addFolderToZip(root, child, zos);
				continue;
			}
			// Entry names are relative to root with '/' separators. With root "/x", the file
			// "/x/a/b.kml" becomes "a/b.kml". Empty folders add no entry.
			zos.putNextEntry(new ZipEntry(root.toURI().relativize(child.toURI()).getPath()));
			InputStream in = new FileInputStream(child);
			try {
				pipe(in, zos);
			} finally {
				in.close();
			}
			// Only the entry is closed here. The zip stream stays open for the caller to finish.
			zos.closeEntry();
		}
	}

	/** Sends a file to the map server's upload script ("UploadToServer" or "UploadKMZToServer"). */
	public static boolean uploadFile(String path, String name, String script) {
		try {
			// Only the last name part is sent, URL-encoded, so "my map.kmz" becomes "my+map.kmz".
			String url = connectUrl(MAP_SERVER + "aouploads/" + script + ".php?name="
					+ URLEncoder.encode(new File(name).getName(), "UTF-8"));
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			// The POST body is the raw file bytes.
			connection.setDoOutput(true);
			connection.setRequestMethod("POST");
			connection.setRequestProperty("Content-Type", "application/octet-stream");
			OutputStream out = connection.getOutputStream();
			InputStream in = new FileInputStream(path);
			try {
				pipe(in, out);
			} finally {
				in.close();
				out.close();
			}
			// getResponseCode waits for the reply after the body is closed, and only 200 counts as
			// success.
			int code = connection.getResponseCode();
			connection.disconnect();
			return code == HttpURLConnection.HTTP_OK;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}

	private static void pipe(InputStream in, OutputStream out) throws IOException {
		// Copies in 8 KB chunks. Neither stream is closed here.
		byte[] buffer = new byte[8192];
		int count;
		while ((count = in.read(buffer)) != -1) {
			out.write(buffer, 0, count);
		}
	}
}
