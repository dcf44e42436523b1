package au.com.dravovia.myomaps;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.ResourceCursorAdapter;
import android.view.View;

import au.com.dravovia.myomaps.network.ListItemBinder;
import au.com.dravovia.myomaps.network.StringUtils;

/**
 * Create a ListAdapter to show list of markers and their details
 */
final class MarkerListAdapter extends ResourceCursorAdapter {
    /**
     * Parent Activity for the adapter.
     */
    private final MarkerListActivity activity;

    /**
     * Initialise a new adapter, attached to it's parent.
     *
     * @param activity Parent for the adapter
     * @param context Context for the view components
     */
    MarkerListAdapter(final MarkerListActivity activity, final Context context) {
        // Starts with a null cursor; rows appear only once the loader swaps one in.
        super(context, R.layout.list_item, null, 0);
        this.activity = activity;
    }


    /** {@inheritDoc} */
    @Override
    public void bindView(final View view, final Context context, final Cursor cursor) {
        String markerName;
        int resIcon = R.string.icon_marker;
        final int typeIndex = cursor.getColumnIndex("type");
        final int nameIndex = cursor.getColumnIndex("name");
        final int categoryIndex = cursor.getColumnIndex("category");
        // Only the time column throws when missing; the others return -1 from getColumnIndex,
        // which fails later on read.
        final int timeIndex = cursor.getColumnIndexOrThrow("time");
        final int descriptionIndex = cursor.getColumnIndex("description");

        markerName = cursor.getString(nameIndex);
        final int type = cursor.getInt(typeIndex);
        // Type 1 is a photo marker: yellow pin, and no category or description is shown.
        final boolean isPhoto = type == 1;
        final int pushIcon = isPhoto ? R.drawable.yellow_pushpin : R.drawable.blue_pushpin;

        final String category = isPhoto ? null : cursor.getString(categoryIndex);
        final String description = isPhoto ? null : cursor.getString(descriptionIndex);

        final String timeDate;
        final long longTimeDate = cursor.getLong(timeIndex);
        // A zero timestamp counts as "no time" and the date field is left empty instead of showing
        // the epoch.
        if (longTimeDate != 0) {
            timeDate = StringUtils.formatDateTime(this.activity, longTimeDate);
        } else {
            timeDate = null;
        }

        /* Setup the view for the list item with the correct data */
        ListItemBinder.bindTrackItem(this.activity, view, false, true, pushIcon, resIcon, markerName, category,
                null, null, timeDate, description);
    }
}
