package au.com.dravovia.myomaps;

/**
 * Contextual long click action handler.
 */
final class MarkerListLongClickHandler implements MarkerListLongClickListener {
    /**
     * Parent for the handler.
     */
    private final MarkerListActivity activity;

    /**
     * Initialise a new handler attached to it's parent.
     *
     * @param activity Parent for the handler
     */
    MarkerListLongClickHandler(final MarkerListActivity activity) {
        this.activity = activity;
    }

    /** {@inheritDoc} */
    @Override
    public boolean onItemLongClick(final int itemId, final int position, final long id) {
        // The row position is not needed; the menu item id and the row id are passed on.
        return this.activity.handleContextAction(itemId, id);
    }

}
