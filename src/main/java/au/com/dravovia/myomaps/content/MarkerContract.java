/*
 * Names the markers table: its content URI under TrackContract.AUTHORITY, its table name, and the
 * CREATE statement that TrackRepository runs when the database is first made.
 */
package au.com.dravovia.myomaps.content;

import android.net.Uri;

/**
 * The markers table of TrackProvider.
 */
public final class MarkerContract {
    public static final Uri CONTENT_URI = Uri.parse("content://" + TrackContract.AUTHORITY + "/markers");
    public static final String TABLE = "markers";
    /**
     * trackid holds the _id of the track the marker belongs to.
     */
    public static final String CREATE = "CREATE TABLE markers (_id INTEGER PRIMARY KEY AUTOINCREMENT, trackid INTEGER, "
            + "name TEXT, description TEXT, category TEXT, type INTEGER, time INTEGER, latitude REAL, longitude REAL)";
}
