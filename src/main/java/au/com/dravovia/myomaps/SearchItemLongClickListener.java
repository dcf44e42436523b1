/*
 * Forwards long clicks on search results to handleItemLongClick, drops the row id, and returns its
 * handled flag.
 */
package au.com.dravovia.myomaps;

final class SearchItemLongClickListener implements
	MarkerListLongClickListener {
	final SearchListActivity activity;

	SearchItemLongClickListener(SearchListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onItemLongClick(int itemId, int position, long id) {
		return activity.handleItemLongClick(itemId, position);
	}
}
