package au.com.dravovia.myomaps;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;

import au.com.dravovia.myomaps.content.MarkerContract;

/**
 * Callbacks for the loader to load the list of markers of the current track.
 *
 * Exclude a marker based on a specific identifier.
 */
final class MarkerListLoaderCallbacks implements LoaderManager.LoaderCallbacks<Cursor> {
    /**
     * Determine the Parent activity.
     */
    private final MarkerListActivity activity;
    /**
     * Unique identifier for the excluded maker.
     */
    private final long excludedId;

    /**
     * Initialise new callbacks.
     *
     * @param activity Parent Activity
     * @param excludedId Identifier of the marker to exclude
     */
    MarkerListLoaderCallbacks(final MarkerListActivity activity, final long excludedId) {
        this.activity = activity;
        this.excludedId = excludedId;
    }

    /** {@inheritDoc} */
    @Override
    public void onLoadFinished(final Loader<Cursor> loader, final Cursor cursor) {
        // Hands the loaded cursor to the adapter.
        this.activity.adapter.swapCursor(cursor);
    }

    /** {@inheritDoc} */
    @Override
    public Loader<Cursor> onCreateLoader(final int id, final Bundle args) {
        // Lists markers of the current track except the excluded one; ids are passed as bound
        // arguments, not built into the query.
        return new CursorLoader(this.activity,
                MarkerContract.CONTENT_URI,
                MarkerListActivity.markerProjection,
                // exclude the selected marker
                "trackid=? AND _id!=?",
                new String[] {String.valueOf(this.activity.trackId), String.valueOf(this.excludedId)},
                null);
    }

    /** {@inheritDoc} */
    @Override
    public void onLoaderReset(final Loader<Cursor> loader) {
        // Drops the cursor on reset so the adapter no longer holds it.
        this.activity.adapter.swapCursor(null);

    }

}
