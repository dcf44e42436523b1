package au.com.dravovia.myomaps.network;

import android.app.Activity;
import android.app.SearchManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.SearchView;

import au.com.dravovia.myomaps.MarkerListLongClickListener;
import au.com.dravovia.myomaps.R;

import java.util.List;

/**
 * Search menu wiring and preference commits shared by the screens.
 */
public final class SearchHelper {

	/**
	 * One shared instance with no state of its own.
	 */
	private static final SearchHelper INSTANCE = new SearchHelper();

	public static SearchHelper getInstance() {
		return INSTANCE;
	}

	/**
	 * apply() writes in the background, unlike the commit() in PreferenceUtils.setBoolean.
	 */
	public void apply(SharedPreferences.Editor editor) {
		editor.apply();
	}

	/** Puts a search field into the search menu item. */
	public void setupMenuItem(Activity activity, MenuItem item) {
		SearchView searchView = new SearchView(activity);
		SearchManager manager = (SearchManager) activity.getSystemService(Context.SEARCH_SERVICE);
		// getSearchableInfo returns null when the activity declares no searchable metadata.
		searchView.setSearchableInfo(manager.getSearchableInfo(activity.getComponentName()));
		item.setActionView(searchView);
	}

	/** The search key opens the search field of the menu item. */
	public boolean handleSearchKey(MenuItem item) {
		// Returns false when the item is null or its action view cannot expand.
		return item != null && item.expandActionView();
	}

	/** A long press on a row offers the list's context menu; the chosen item goes to the listener. */
	public void configureContextualMenu(final Activity activity, ListView listView, final MarkerListLongClickListener listener) {
		listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, final long id) {
				PopupMenu menu = new PopupMenu(activity, view);
				menu.inflate(R.menu.list_context_menu);
				menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
					@Override
					public boolean onMenuItemClick(MenuItem item) {
						return listener.onItemLongClick(item.getItemId(), position, id);
					}
				});
				menu.show();
				// Returning true consumes the long press, so no item click follows it.
				return true;
			}
		});
	}

	/** Opens the platform search, which hands the query to the searchable activity. */
	public boolean startSearch(Activity activity) {
		// Returns false when the activity declines to start a search.
		return activity.onSearchRequested();
	}

	@SuppressWarnings({"unchecked", "rawtypes"})
	public void populate(ArrayAdapter adapter, List items) {
		// The list is cleared and refilled with items in their given order.
		adapter.clear();
		adapter.addAll(items);
		adapter.notifyDataSetChanged();
	}
}
