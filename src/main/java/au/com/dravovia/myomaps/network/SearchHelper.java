package au.com.dravovia.myomaps.network;

import android.app.Activity;
import android.content.SharedPreferences;
import android.view.MenuItem;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.List;

/**
 * Search menu wiring and preference commits shared by the screens.
 */
public final class SearchHelper {

	private static final SearchHelper INSTANCE = new SearchHelper();

	public static SearchHelper getInstance() {
		return INSTANCE;
	}

	public void apply(SharedPreferences.Editor editor) {
		editor.apply();
	}

	public void setupMenuItem(Activity activity, MenuItem item) {
	}

	/** Opens the platform search, which hands the query to the searchable activity. */
	public boolean startSearch(Activity activity) {
		return activity.onSearchRequested();
	}

	@SuppressWarnings({"unchecked", "rawtypes"})
	public void populate(ArrayAdapter adapter, List items) {
		adapter.clear();
		adapter.addAll(items);
		adapter.notifyDataSetChanged();
	}
}
