/*
 * Tells the search activity's adapter that its data changed, so the list redraws from the current
 * rows.
 */
package au.com.dravovia.myomaps;

final class AdapterRefreshRunnable implements Runnable {
	final PreferenceChangeListener listener;

	AdapterRefreshRunnable(
			PreferenceChangeListener listener
	) {
		this.listener = listener;
		return;
	}

	@Override
	public final void run() {
		listener.activity.adapter.notifyDataSetChanged();
	}
}
