/*
 * Replaces the search adapter's rows with the given results.
 */
package au.com.dravovia.myomaps;

import java.util.List;

final class SearchListUpdater implements Runnable {
    final SearchListActivity activity;
    final List list;

    SearchListUpdater(SearchListActivity activity, List results) {
        this.activity = activity;
        this.list = results;
    }

    @Override
    public final void run() {
        // The old rows are cleared first, so SearchHelper fills an empty adapter and earlier
        // results do not remain.
        activity.adapter.clear();
        au.com.dravovia.myomaps.network.SearchHelper.getInstance().populate(activity.adapter, list);
    }
}
