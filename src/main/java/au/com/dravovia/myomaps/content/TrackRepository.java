/*
 * Singleton that keeps tracks, their points and their markers in the SQLite database "tracks.db".
 * Points and markers rows refer to their track by trackid. Each write to tracks or markers calls
 * changed(), notifying both provider URIs so cursors from TrackProvider reload; insertPoint alone
 * does not notify. Reads turn cursor rows into Track, Location and Waypoint objects and close each
 * cursor in a finally block. TrackProvider and LocationService reach this same database through
 * getInstance.
 */
package au.com.dravovia.myomaps.content;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.location.Location;

import au.com.dravovia.myomaps.stats.TripStatistics;

import java.util.ArrayList;
import java.util.List;

/**
 * The tracks of this device, with their points and markers, in SQLite. Changes are announced on
 * the provider's URIs so that the list screens reload.
 */
public final class TrackRepository implements TrackDataSource, TrackStore {

    /**
     * Replaced when getInstance gets a different application context.
     */
    private static TrackRepository instance;

    private final Context context;
    private final SQLiteOpenHelper helper;

    private TrackRepository(Context context) {
        this.context = context.getApplicationContext();
        // Schema version 1; onCreate builds all three tables the first time the database is
        // opened.
        helper = new SQLiteOpenHelper(this.context, "tracks.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL(TrackContract.CREATE);
                db.execSQL(MarkerContract.CREATE);
                // The points table has no contract class; its name is written out here and in
                // getPoints, insertPoint, deleteAll and deleteTrack.
                db.execSQL("CREATE TABLE points (_id INTEGER PRIMARY KEY AUTOINCREMENT, trackid INTEGER, latitude REAL, "
                        + "longitude REAL, altitude REAL, time INTEGER, speed REAL, accuracy REAL)");
            }

            // No upgrade steps; while the version stays 1 this is never called.
            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    public static synchronized TrackRepository getInstance(Context context) {
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new TrackRepository(context);
        }
        return instance;
    }

    /**
     * Package-private so TrackProvider can use it; SQLiteOpenHelper keeps the opened database, so
     * repeated calls share one connection.
     */
    SQLiteDatabase database() {
        return helper.getWritableDatabase();
    }

    /**
     * Both URIs are notified whichever table changed.
     */
    private void changed() {
        context.getContentResolver().notifyChange(TrackContract.CONTENT_URI, null);
        context.getContentResolver().notifyChange(MarkerContract.CONTENT_URI, null);
    }

    /**
     * _id is left out, so insert gives a new id and update keeps the existing one.
     */
    private static ContentValues values(Track track) {
        TripStatistics stats = track.statistics;
        ContentValues values = new ContentValues();
        values.put("name", track.name);
        values.put("description", track.description);
        values.put("category", track.category);
        values.put("icon", track.icon);
        values.put("filename", track.fileName);
        values.put("starttime", stats.startTime);
        values.put("stoptime", stats.stopTime);
        values.put("totaltime", stats.totalTime);
        values.put("movingtime", stats.movingTime);
        values.put("totaldistance", stats.totalDistance);
        values.put("maxspeed", stats.maxSpeed);
        values.put("elevationgain", stats.totalElevationGain);
        return values;
    }

    /**
     * The cursor must sit on a row with every tracks column, or getColumnIndexOrThrow throws
     * IllegalArgumentException.
     */
    private static Track track(Cursor cursor) {
        Track track = new Track();
        track.id = cursor.getLong(cursor.getColumnIndexOrThrow("_id"));
        track.name = cursor.getString(cursor.getColumnIndexOrThrow("name"));
        track.description = cursor.getString(cursor.getColumnIndexOrThrow("description"));
        track.category = cursor.getString(cursor.getColumnIndexOrThrow("category"));
        track.icon = cursor.getString(cursor.getColumnIndexOrThrow("icon"));
        track.fileName = cursor.getString(cursor.getColumnIndexOrThrow("filename"));
        TripStatistics stats = track.statistics;
        stats.startTime = cursor.getLong(cursor.getColumnIndexOrThrow("starttime"));
        stats.stopTime = cursor.getLong(cursor.getColumnIndexOrThrow("stoptime"));
        stats.totalTime = cursor.getLong(cursor.getColumnIndexOrThrow("totaltime"));
        stats.movingTime = cursor.getLong(cursor.getColumnIndexOrThrow("movingtime"));
        stats.totalDistance = cursor.getDouble(cursor.getColumnIndexOrThrow("totaldistance"));
        stats.maxSpeed = cursor.getDouble(cursor.getColumnIndexOrThrow("maxspeed"));
        stats.totalElevationGain = cursor.getDouble(cursor.getColumnIndexOrThrow("elevationgain"));
        // summary mirrors the stored distance, which is what TrackDescriber prints.
        track.summary.value = stats.totalDistance;
        return track;
    }

    /** All tracks, newest first, without their points. */
    public List<Track> getTracks() {
        List<Track> tracks = new ArrayList<Track>();
        Cursor cursor = database().query(TrackContract.TABLE, null, null, null, null, null, "_id DESC");
        try {
            while (cursor.moveToNext()) {
                tracks.add(track(cursor));
            }
        } finally {
            cursor.close();
        }
        return tracks;
    }

    /** The track with its points, or null. */
    @Override
    public Track getTrack(long id) {
        Cursor cursor = database().query(TrackContract.TABLE, null, "_id=?", new String[] {String.valueOf(id)}, null, null, null);
        try {
            if (!cursor.moveToFirst()) {
                return null;
            }
            Track track = track(cursor);
            // Points come from a separate query on the points table.
            track.locations.addAll(getPoints(id));
            return track;
        } finally {
            cursor.close();
        }
    }

    public List<Location> getPoints(long trackId) {
        List<Location> points = new ArrayList<Location>();
        // Ordering by _id returns points in the order they were inserted, separators between
        // segments included.
        Cursor cursor = database().query("points", null, "trackid=?", new String[] {String.valueOf(trackId)}, null, null, "_id");
        try {
            while (cursor.moveToNext()) {
                // Each point gets provider "gps"; only the six stored fields are restored.
                Location location = new Location("gps");
                location.setLatitude(cursor.getDouble(cursor.getColumnIndexOrThrow("latitude")));
                location.setLongitude(cursor.getDouble(cursor.getColumnIndexOrThrow("longitude")));
                location.setAltitude(cursor.getDouble(cursor.getColumnIndexOrThrow("altitude")));
                location.setTime(cursor.getLong(cursor.getColumnIndexOrThrow("time")));
                // Speed and accuracy are stored as REAL and read back as float.
                location.setSpeed(cursor.getFloat(cursor.getColumnIndexOrThrow("speed")));
                location.setAccuracy(cursor.getFloat(cursor.getColumnIndexOrThrow("accuracy")));
                points.add(location);
            }
        } finally {
            cursor.close();
        }
        return points;
    }

    /** Stores a new track with its points and gives it its id. */
    @Override
    public long insertTrack(Track track) {
        // If the insert fails SQLiteDatabase.insert gives -1, which becomes the track id and the
        // points' trackid.
        track.id = database().insert(TrackContract.TABLE, null, values(track));
        // Points are written one insert at a time; changed() runs once, after all of them.
        for (Location location : track.locations) {
            insertPoint(track.id, location);
        }
        changed();
        return track.id;
    }

    @Override
    public void insertPoint(long trackId, Location location) {
        ContentValues values = new ContentValues();
        values.put("trackid", trackId);
        values.put("latitude", location.getLatitude());
        values.put("longitude", location.getLongitude());
        values.put("altitude", location.getAltitude());
        values.put("time", location.getTime());
        values.put("speed", location.getSpeed());
        values.put("accuracy", location.getAccuracy());
        database().insert("points", null, values);
    }

    /** Saves a track's names and totals. */
    public void update(Track track) {
        // Every column from values(track) is written, so null names or zero totals on the object
        // overwrite the stored ones.
        database().update(TrackContract.TABLE, values(track), "_id=?", new String[] {String.valueOf(track.id)});
        changed();
    }

    /** Ends the recording of a track: its stop time becomes its last point's time. */
    public void endTrack(long trackId) {
        // Reads the whole track with its points only to take the last point's time; for points
        // timed 1000 and 5000, stoptime becomes 5000.
        Track track = getTrack(trackId);
        // A missing track or one with no points leaves the row as it is.
        if (track != null && !track.locations.isEmpty()) {
            track.statistics.stopTime = track.locations.get(track.locations.size() - 1).getTime();
            update(track);
        }
    }

    public void deleteAll() {
        // The three tables are cleared by separate deletes, not in one transaction.
        SQLiteDatabase db = database();
        db.delete(TrackContract.TABLE, null, null);
        db.delete(MarkerContract.TABLE, null, null);
        db.delete("points", null, null);
        changed();
    }

    public void deleteTrack(long trackId) {
        String[] id = {String.valueOf(trackId)};
        SQLiteDatabase db = database();
        // The track's markers and points are removed by their trackid along with the track row.
        db.delete(TrackContract.TABLE, "_id=?", id);
        db.delete(MarkerContract.TABLE, "trackid=?", id);
        db.delete("points", "trackid=?", id);
        changed();
    }

    /** Stores a marker and gives it its id. */
    public long insertMarker(Waypoint marker) {
        // As with tracks, a failed insert gives the id -1.
        marker.id = database().insert(MarkerContract.TABLE, null, values(marker));
        changed();
        return marker.id;
    }

    public void updateMarker(Waypoint marker) {
        // The whole marker row is rewritten from the object.
        database().update(MarkerContract.TABLE, values(marker), "_id=?", new String[] {String.valueOf(marker.id)});
        changed();
    }

    public void deleteMarker(long markerId) {
        database().delete(MarkerContract.TABLE, "_id=?", new String[] {String.valueOf(markerId)});
        changed();
    }

    private static ContentValues values(Waypoint marker) {
        ContentValues values = new ContentValues();
        values.put("trackid", marker.trackId);
        values.put("name", marker.name);
        values.put("description", marker.description);
        values.put("category", marker.category);
        values.put("type", marker.type);
        values.put("time", marker.time);
        // A null location is stored as 0,0 and read back by marker() as a Location at 0,0, not as
        // null.
        values.put("latitude", marker.location == null ? 0 : marker.location.getLatitude());
        values.put("longitude", marker.location == null ? 0 : marker.location.getLongitude());
        return values;
    }

    private static Waypoint marker(Cursor cursor) {
        Waypoint marker = new Waypoint();
        marker.id = cursor.getLong(cursor.getColumnIndexOrThrow("_id"));
        marker.trackId = cursor.getLong(cursor.getColumnIndexOrThrow("trackid"));
        marker.name = cursor.getString(cursor.getColumnIndexOrThrow("name"));
        marker.description = cursor.getString(cursor.getColumnIndexOrThrow("description"));
        marker.category = cursor.getString(cursor.getColumnIndexOrThrow("category"));
        marker.type = cursor.getInt(cursor.getColumnIndexOrThrow("type"));
        marker.time = cursor.getLong(cursor.getColumnIndexOrThrow("time"));
        // Every loaded marker gets a Location whose time equals the marker's time; altitude is not
        // stored.
        marker.location = new Location("gps");
        marker.location.setLatitude(cursor.getDouble(cursor.getColumnIndexOrThrow("latitude")));
        marker.location.setLongitude(cursor.getDouble(cursor.getColumnIndexOrThrow("longitude")));
        marker.location.setTime(marker.time);
        return marker;
    }

    /** The marker with this id, or null. */
    public Waypoint getMarker(long markerId) {
        // Reuses getMarkers with the selection "_id=?".
        List<Waypoint> markers = getMarkers("_id=?", String.valueOf(markerId));
        return markers.isEmpty() ? null : markers.get(0);
    }

    /** The markers that a selection with one argument picks. */
    public List<Waypoint> getMarkers(String selection, String argument) {
        List<Waypoint> markers = new ArrayList<Waypoint>();
        // The selection must hold exactly one "?" because one argument is bound; LocationService
        // passes "trackid=?".
        Cursor cursor = database().query(MarkerContract.TABLE, null, selection, new String[] {argument}, null, null, "_id");
        try {
            while (cursor.moveToNext()) {
                markers.add(marker(cursor));
            }
        } finally {
            cursor.close();
        }
        return markers;
    }

    /** The id of the first marker of a track, -1 when it has none. */
    public long getFirstMarkerId(long trackId) {
        // Ordering by _id with limit "1" returns the marker of the track with the lowest id.
        Cursor cursor = database().query(MarkerContract.TABLE, new String[] {"_id"}, "trackid=?",
                new String[] {String.valueOf(trackId)}, null, null, "_id", "1");
        try {
            return cursor.moveToFirst() ? cursor.getLong(0) : -1L;
        } finally {
            cursor.close();
        }
    }
}
