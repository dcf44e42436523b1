/*
 * Shows the markers of one track in a list and routes list and menu actions to other screens.
 * onCreate reads the track id from the launch intent and closes at once if it is missing.
 * Otherwise it wires the list view, adapter, click listener and contextual menu, then starts
 * loader 0 to fill the adapter. The insert-marker menu item is shown only while this track is the
 * one being recorded and recording is not paused. A preference listener is registered in onStart
 * and removed in onStop.
 */
package au.com.dravovia.myomaps;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.widget.CursorAdapter;
import android.util.Log;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import au.com.dravovia.myomaps.content.TrackRepository;
import au.com.dravovia.myomaps.fragments.DeleteOneMarkerDialogFragment;
import au.com.dravovia.myomaps.network.IntentFactory;
import au.com.dravovia.myomaps.network.PreferenceUtils;
import au.com.dravovia.myomaps.network.SearchHelper;

/**
 * Activity to show the markers of a track.
 */
public class MarkerListActivity extends AbstractMyTracksActivity
{
	private static final String logTag = MarkerListActivity.class
			.getSimpleName();
	/**
	 * Marker columns in query order; "_id" comes first because CursorAdapter needs it as the row
	 * id, which is the id that reaches handleContextAction.
	 */
	static final String[] markerProjection = new String[] { "_id", "name",
			"description", "category", "type", "time" };
	private SharedPreferences settingsPrefs;
	CursorAdapter adapter;
	/**
	 * Both items stay null until onCreateOptionsMenu runs, so code that uses them must allow for
	 * that.
	 */
	private MenuItem insertMarkerItem, searchItem;

	private MarkerListLongClickListener markerObserver = new MarkerListLongClickHandler(
			this);

	private final SharedPreferences.OnSharedPreferenceChangeListener prefsListener = new MarkerListPreferenceListener(
			this);

	/**
	 * Together with paused and trackId, this decides insert-item visibility; the defaults of -1
	 * and true keep the item hidden until they are updated.
	 */
	long recordingTrackId = -1L;
	boolean paused = true;
	long trackId = -1L;

	public MarkerListActivity()
	{
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		settingsPrefs = getSharedPreferences(PreferenceUtils.SETTINGS_NAME, MODE_PRIVATE);
		// -1 is both the default and the "no track" marker, so a launch without a "track_id" extra
		// ends the screen.
		trackId = getIntent().getLongExtra("track_id", -1L);
		if (trackId == -1L)
		{
			Log.d(logTag, "invalid track id");
			// Returning after finish() skips the list setup, so adapter stays null for a screen
			// that is closing.
			finish();
		} else
		{
			setDefaultKeyMode(3);
			ListView view = (ListView) findViewById(R.id.marker_list);
			view.setEmptyView(findViewById(R.id.marker_list_empty));
			view.setOnItemClickListener(new MarkerListItemClickListener(this));
			adapter = new MarkerListAdapter(this, this);
			view.setAdapter(adapter);
			// The long-click observer is passed here so contextual actions on list rows reach this
			// activity's handlers.
			SearchHelper.getInstance().configureContextualMenu(this, view, markerObserver);
			// The repository looks up the track's first marker id, and the loader callbacks
			// receive it along with this activity.
			long loaderId = TrackRepository.getInstance(this).getFirstMarkerId(trackId);
			getSupportLoaderManager().initLoader(0, null,
					new MarkerListLoaderCallbacks(this, loaderId));
		}
	}

	@Override
	protected void onStart()
	{
		super.onStart();
		settingsPrefs.registerOnSharedPreferenceChangeListener(prefsListener);
		// Calling the listener directly with null arguments applies the current settings once,
		// without waiting for a real preference change.
		prefsListener.onSharedPreferenceChanged((SharedPreferences) null,
				(String) null);
	}

	protected void onResume()
	{
		super.onResume();
		// Runs again on resume so the item matches the current recording state; it does nothing
		// before the menu exists.
		updateInsertMenuItem();
	}

	protected void onStop()
	{
		super.onStop();
		settingsPrefs
				.unregisterOnSharedPreferenceChangeListener(prefsListener);
	}

	@Override
	protected final int getLayoutResource()
	{
		return R.layout.marker_list;
	}

	public boolean onCreateOptionsMenu(Menu menu)
	{
		getMenuInflater().inflate(R.menu.marker_list, menu);
		// These references are kept so updateInsertMenuItem and onKeyUp can reach the items after
		// inflation.
		insertMarkerItem = menu.findItem(R.id.marker_list_insert_marker);
		searchItem = menu.findItem(R.id.marker_list_search);
		SearchHelper.getInstance().setupMenuItem(this, searchItem);
		updateInsertMenuItem();
		return true;
	}

	final void updateInsertMenuItem()
	{
		// onResume can run before onCreateOptionsMenu, so a null item is skipped;
		// onCreateOptionsMenu calls this method again once the item exists. For example, with
		// trackId 5, recordingTrackId 5 and paused false, the item is visible; if paused is true,
		// it is hidden.
		if (insertMarkerItem != null)
			insertMarkerItem.setVisible((trackId == this.recordingTrackId)
					&& !paused);
	}

	public boolean onOptionsItemSelected(MenuItem item)
	{
		switch (item.getItemId())
		{
		case R.id.marker_list_insert_marker:
			startActivity(IntentFactory.newLaunchIntent(this,
					MarkerEditActivity.class).putExtra("track_id", trackId));
			return true;
		case R.id.marker_list_search:
			return SearchHelper.getInstance().startSearch(this);
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	public void onCreateContextMenu(ContextMenu menu, View view,
			ContextMenu.ContextMenuInfo menuInfo)
	{
		super.onCreateContextMenu(menu, view, menuInfo);
		getMenuInflater().inflate(R.menu.list_context_menu, menu);
	}

	public boolean onContextItemSelected(MenuItem item)
	{
		AdapterView.AdapterContextMenuInfo menuInfo = (AdapterView.AdapterContextMenuInfo) item
				.getMenuInfo();
		// menuInfo.id is the adapter row id of the long-pressed marker; unhandled item ids go to
		// the superclass.
		return handleContextAction(item.getItemId(), menuInfo.id) ? true
				: super.onContextItemSelected(item);
	}

	/**
	 * Shared by the options-menu context path and by callers within this package; it returns true
	 * only for the three known item ids.
	 */
	final boolean handleContextAction(int itemId, long id)
	{
		boolean retVal = false;

		switch (itemId)
		{
		case R.id.list_context_menu_show_on_map:
			startActivity(IntentFactory
					.newLaunchIntent(this, TrackDetailActivity.class)
					.putExtra("marker_id", id));
			retVal = true;
			break;
		case R.id.list_context_menu_edit:
			startActivity(IntentFactory
					.newLaunchIntent(this, MarkerEditActivity.class)
					.putExtra("marker_id", id));
			retVal = true;
			break;
		case R.id.list_context_menu_delete:
			// The dialog receives the track id as well as the marker id, and it is shown under a
			// fixed tag in the support fragment manager.
			DeleteOneMarkerDialogFragment
					.newInstance(id, trackId)
					.show(getSupportFragmentManager(), "deleteOneMarkerDialog");
			retVal = true;
		default:
			break;
		}
		return retVal;
	}

	// Releasing the search key is handed to the search widget.
	public boolean onKeyUp(int aKeyCode, KeyEvent aKeyEvent)
	{
		// If the key is not search, or the helper does not handle it, the event goes to the
		// default handling.
		return aKeyCode == KeyEvent.KEYCODE_SEARCH
				&& SearchHelper.getInstance().handleSearchKey(
						searchItem) ? true : super.onKeyUp(aKeyCode, aKeyEvent);
	}
}
