package au.com.dravovia.myomaps;

final class SearchItemLongClickListener implements
	MarkerListLongClickListener {
	final SearchListActivity activity;

	SearchItemLongClickListener(SearchListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onItemLongClick(int itemPosition, int itemId, long position) {
		return activity.handleItemLongClick(itemPosition, itemId);
	}
}
