/*
 * Names the tracks table: the authority shared with MarkerContract, the tracks content URI, the
 * table name, and the CREATE statement TrackRepository runs.
 */
package au.com.dravovia.myomaps.content;

import android.net.Uri;

/**
 * The tracks table of TrackProvider.
 */
public final class TrackContract {
    public static final String AUTHORITY = "au.com.dravovia.myomaps";
    public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/tracks");
    public static final String TABLE = "tracks";
    /**
     * Columns after filename hold the TripStatistics totals that TrackRepository writes and reads.
     */
    public static final String CREATE = "CREATE TABLE tracks (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, "
            + "description TEXT, category TEXT, icon TEXT, filename TEXT, starttime INTEGER, stoptime INTEGER, "
            + "totaltime INTEGER, movingtime INTEGER, totaldistance REAL, maxspeed REAL, elevationgain REAL)";
}
