package au.com.dravovia.myomaps;

/**
 * Interface on ListView to provide better long click (contextual action) detail.
 */
public interface MarkerListLongClickListener {
    /**
     * Interface for a contextual activity that registers which element has been selected from a
     * ListView.
     *
     * @param position Numeric position in the list view (not the underlying ID)
     * @param listMode List mode
     * @param id Unique ID of the object selected
     * @return Success/Failure case
     */
    boolean onItemLongClick(int position, int listMode, long id);
}
