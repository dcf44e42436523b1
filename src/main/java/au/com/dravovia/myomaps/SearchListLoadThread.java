/*
 * Runs SearchListActivity.loadResults for one query on a separate thread, so the query does not
 * run on the UI thread.
 */
package au.com.dravovia.myomaps;

final class SearchListLoadThread extends Thread {
    final SearchListActivity activity;
    final au.com.dravovia.myomaps.content.TrackQuery source;

    SearchListLoadThread(SearchListActivity activity, au.com.dravovia.myomaps.content.TrackQuery markerQuery) {
        this.activity = activity;
        this.source = markerQuery;
    }

    @Override
    public final void run() {
        SearchListActivity.loadResults(activity, source);
    }
}
