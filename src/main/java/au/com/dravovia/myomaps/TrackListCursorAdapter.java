/*
 * Fills each track list row from the track cursor, using a view made from R.layout.list_item.
 * bindView reads the row's columns, formats the time, distance and start date, and passes
 * everything to ListItemBinder.bindTrackItem. The activity supplies the recording track id, the
 * paused flag and the unit setting, and these are read each time a row is bound.
 */
package au.com.dravovia.myomaps;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.ResourceCursorAdapter;
import android.view.View;

import au.com.dravovia.myomaps.network.ListItemBinder;
import au.com.dravovia.myomaps.network.NameUtil;
import au.com.dravovia.myomaps.network.StringUtils;

/**
 * This is a cursor adapter for the track list.
 *
 */
final class TrackListCursorAdapter extends ResourceCursorAdapter {

  // A reference to the enclosing activity
  final TrackListActivity activity;

  /**
   * Constructor.
   * @param activity the enclosing activity
   * @param context the activity or app context
   */
  TrackListCursorAdapter(TrackListActivity activity, Context context) {
    // The adapter starts with no cursor and no flags, so it shows no rows until a cursor is
    // swapped in.
    super(context, R.layout.list_item, null, 0);
    this.activity = activity;
  }

  // Binds the current cursor row to the list item view
  @Override
  public final void bindView(View view, Context context, Cursor cursor) {
    // Get the column indices
    final int trackIdIndex = cursor.getColumnIndex("_id");
    // getColumnIndex gives -1 for a missing column. The three columns read with
    // getColumnIndexOrThrow must exist, or an IllegalArgumentException is thrown.
    final int trackIconIndex = cursor.getColumnIndex("icon");
    final int trackNameIndex = cursor.getColumnIndex("name");
    final int categoryIndex = cursor.getColumnIndex("category");
    final int totalTimeIndex = cursor.getColumnIndexOrThrow("totaltime");
    final int distanceIndex = cursor.getColumnIndexOrThrow("totaldistance");
    final int startTimeIndex = cursor.getColumnIndexOrThrow("starttime");
    final int descriptionIndex = cursor.getColumnIndex("description");

    // A row counts as recording only when its _id equals the activity's recordingTrackId.
    boolean isRecording = cursor.getLong(trackIdIndex) == activity.recordingTrackId;
    int iconId = NameUtil.toIconResource(cursor.getString(trackIconIndex));
    String name = cursor.getString(trackNameIndex);
    String category = cursor.getString(categoryIndex);
    String totalTime = StringUtils.formatDuration(cursor.getLong(totalTimeIndex));
    String totalDistance = StringUtils.formatDistance(
        activity, cursor.getDouble(distanceIndex), activity.metricUnits);

    long startTime = cursor.getLong(startTimeIndex);
    String formattedTime = StringUtils.formatStartTime(context, startTime);
    // The date is shown only when the formatted start time differs from the track name. A track
    // whose name equals its start-time text gets a null startDate.
    String startDate = formattedTime.equals(name) ? null :
        StringUtils.formatStartDate(context, startTime);
    String description = cursor.getString(descriptionIndex);
    ListItemBinder.bindTrackItem(
        activity,
        view,
        isRecording,
        activity.isPaused,
        iconId, R.string.icon_track,
        name,
        category,
        totalTime,
        totalDistance,
        startDate,
        description);
  }
}
