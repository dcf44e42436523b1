package au.com.dravovia.myomaps;

import android.database.Cursor;
import android.support.v4.app.y;
import android.support.v4.content.c;
import android.support.v4.content.f;

import au.com.dravovia.myomaps.content.TrackContract;

/**
 * Populates the track list card list.
 *
 */
final class TrackListLoaderCallbacks implements y {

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
  public final void a(Object data) {
    // The data is taken to be a Cursor; any other type throws ClassCastException.
    Cursor cursor = (Cursor) data;
    activity.adapter.b(cursor);
  }

  @Override
  public final f<Cursor> a() {
    // Selection and its arguments are null, so all tracks are loaded, highest _id first.
    return new c(
        activity,
        TrackContract.CONTENT_URI,
        TrackListActivity.PROJECTION,
        null,
        null,
        "_id DESC");
  }

  @Override
  public final void b() {
    activity.adapter.b((Cursor) null);
  }
}
