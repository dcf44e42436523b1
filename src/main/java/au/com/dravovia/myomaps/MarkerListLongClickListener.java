package au.com.dravovia.myomaps;

/**
 * Interface on ListView to provide better long click (contextual action) detail.
 */
public interface MarkerListLongClickListener {
    /**
     * Called when an item of the contextual menu was chosen for a selected element of a ListView.
     *
     * @param itemId Id of the contextual menu item chosen
     * @param position Numeric position in the list view (not the underlying ID)
     * @param id Unique ID of the object selected
     * @return Success/Failure case
     */
    boolean onItemLongClick(int itemId, int position, long id);
}
