/*
 * Feeds the track list adapter from a CursorLoader over the track content URI. onCreateLoader
 * builds the query, and onLoadFinished swaps the resulting cursor into the activity's adapter.
 * onLoaderReset swaps in null, so the adapter stops using the old cursor.
 */
package au.com.dravovia.myomaps;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;

import au.com.dravovia.myomaps.content.TrackContract;

/**
 * Populates the track list card list.
 *
 */
final class TrackListLoaderCallbacks implements LoaderManager.LoaderCallbacks<Cursor> {

  // A reference to the containing activity
  final TrackListActivity activity;

  /**
   * Constructor.
   * @param activity the containing activity
   */
  TrackListLoaderCallbacks(TrackListActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
    activity.adapter.swapCursor(cursor);
  }

  @Override
  public final Loader<Cursor> onCreateLoader(int id, Bundle args) {
    // There is no selection or argument, so every track is queried; "_id DESC" lists the highest
    // ids first.
    return new CursorLoader(
        activity,
        TrackContract.CONTENT_URI,
        TrackListActivity.PROJECTION,
        null,
        null,
        "_id DESC");
  }

  @Override
  public final void onLoaderReset(Loader<Cursor> loader) {
    activity.adapter.swapCursor(null);
  }
}
