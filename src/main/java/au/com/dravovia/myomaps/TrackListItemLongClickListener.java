package au.com.dravovia.myomaps;

/**
 * Listens for when an item in the card list has been long pressed.
 *
 */
final class TrackListItemLongClickListener implements MarkerListLongClickListener {

  // A reference to the enclosing activity
  final TrackListActivity activity;

  /**
   * Constructor.
   * @param activity the enclosing activity
   */
  TrackListItemLongClickListener(TrackListActivity activity) {
    this.activity = activity;
  }

  @Override
  public final boolean onItemLongClick(int itemId, int position, long id) {
    // The row position is dropped, and the activity's result is returned unchanged.
    return activity.onTrackLongPressed(itemId, id);
  }
}
