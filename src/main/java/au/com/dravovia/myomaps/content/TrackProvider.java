/*
 * Content provider over the database of TrackRepository, serving the tracks and markers tables by
 * URI. Each operation picks its table from the URI path, works on the shared writable database,
 * and notifies observers of the given URI so cursors handed out by query reload.
 */
package au.com.dravovia.myomaps.content;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

/**
 * Tracks and markers for the list screens' loaders.
 */
public class TrackProvider extends ContentProvider {

    /**
     * Only a path exactly equal to the markers URI path selects markers; every other path,
     * including one with an id appended, selects tracks.
     */
    private static String table(Uri uri) {
        return MarkerContract.CONTENT_URI.getPath().equals(uri.getPath()) ? MarkerContract.TABLE : TrackContract.TABLE;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        Cursor cursor = TrackRepository.getInstance(getContext()).database().query(table(uri), projection, selection,
                selectionArgs, null, null, sortOrder);
        // Lets the returned cursor see notifyChange calls on this URI, such as those from
        // TrackRepository.changed.
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        // For example the markers URI gives "vnd.android.cursor.dir/vnd.myomaps.markers".
        return "vnd.android.cursor.dir/vnd.myomaps." + table(uri);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        long id = TrackRepository.getInstance(getContext()).database().insert(table(uri), null, values);
        getContext().getContentResolver().notifyChange(uri, null);
        // The new row id is appended to the given URI; a failed insert gives id -1.
        return Uri.withAppendedPath(uri, String.valueOf(id));
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int count = TrackRepository.getInstance(getContext()).database().delete(table(uri), selection, selectionArgs);
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int count = TrackRepository.getInstance(getContext()).database().update(table(uri), values, selection, selectionArgs);
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }
}
