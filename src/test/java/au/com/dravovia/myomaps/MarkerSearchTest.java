/*
 * Runs one flow across the track screens with a live recording service. It starts a track, stores
 * a named track, and then adds and renames a marker through the marker list, edit and detail
 * screens. A search for "water" must find both the track and the marker, and opening the marker
 * row must reach its track. Finally the marker is deleted through the context menu and a
 * confirmation. awaitRows polls because the lists load asynchronously, and contextAction acts out
 * a long press on a row followed by a popup menu choice.
 */
package au.com.dravovia.myomaps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.SearchManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.Menu;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import au.com.dravovia.myomaps.content.TrackRepository;
import au.com.dravovia.myomaps.services.RecordingServiceBinder;
import au.com.dravovia.myomaps.services.TrackServiceConnection;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPopupMenu;

@RunWith(RobolectricTestRunner.class)
public class MarkerSearchTest {

    /** Waits until the list shows the given number of rows. */
    private static ListView awaitRows(ListView list, int rows) throws Exception {
        // Tries at most 200 times with 10 ms sleeps, idling the looper each time. The assertion
        // after the loop then fails with the actual count if the list never reaches the expected
        // size.
        for (int i = 0; i < 200 && list.getAdapter().getCount() != rows; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(rows, list.getAdapter().getCount());
        return list;
    }

    /** Long-presses a row and picks an item of the context menu. */
    static void contextAction(ListView list, int position, int itemId) {
        // Calls the long-click listener directly, with a freshly built row view and the adapter's
        // id for that position, which opens a PopupMenu.
        list.getOnItemLongClickListener().onItemLongClick(list, list.getAdapter().getView(position, null, list), position,
                list.getAdapter().getItemId(position));
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        // The item is looked up by id in the latest popup and passed straight to its click
        // listener.
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(itemId));
    }

    @Test
    public void markersOfARecordingTrackAndSearch() throws Exception {
        TrackScreensTest.bindRecordingService();
        HomeActivity home = AppTestSupport.startHome("local_file_system").get();
        TrackServiceConnection connection = new TrackServiceConnection(home, null);
        connection.startAndBind();
        ShadowLooper.idleMainLooper();
        RecordingServiceBinder binder = connection.getRecordingService();
        // startNewTrack returns the id of the recording track, which the detail screen receives as
        // "track_id".
        long trackId = binder.startNewTrack();
        // "Water trail" contains "water", so the search below matches this track.
        TrackScreensTest.storeTrack("Water trail", 500, 60000);

        TrackDetailActivity detail = Robolectric.buildActivity(TrackDetailActivity.class,
                new Intent().putExtra("track_id", trackId)).setup().get();
        detail.findViewById(R.id.track_detail_markers).performClick();
        MarkerListActivity markers = Robolectric.buildActivity(MarkerListActivity.class, shadowOf(detail).getNextStartedActivity()).setup().get();
        // A newly started track shows no markers.
        ListView list = awaitRows((ListView) markers.findViewById(R.id.marker_list), 0);
        Menu menu = new RoboMenu(markers);
        markers.onCreateOptionsMenu(menu);
        // The insert item is visible for this recording track.
        assertTrue(menu.findItem(R.id.marker_list_insert_marker).isVisible());

        markers.onOptionsItemSelected(menu.findItem(R.id.marker_list_insert_marker));
        MarkerEditActivity insert = Robolectric.buildActivity(MarkerEditActivity.class, shadowOf(markers).getNextStartedActivity()).setup().get();
        ((TextView) insert.findViewById(R.id.marker_edit_name)).setText("Water");
        insert.findViewById(R.id.marker_edit_save).performClick();
        // Saving the new marker makes the list reload to one row.
        awaitRows(list, 1);

        contextAction(list, 0, R.id.list_context_menu_edit);
        MarkerEditActivity edit = Robolectric.buildActivity(MarkerEditActivity.class, shadowOf(markers).getNextStartedActivity()).setup().get();
        ((TextView) edit.findViewById(R.id.marker_edit_name)).setText("Water stop");
        edit.findViewById(R.id.marker_edit_save).performClick();

        // A plain click on the row opens the marker detail, which must show the edited name.
        list.performItemClick(null, 0, list.getAdapter().getItemId(0));
        MarkerDetailActivity shown = Robolectric.buildActivity(MarkerDetailActivity.class, shadowOf(markers).getNextStartedActivity()).setup().get();
        assertEquals("Water stop", ((TextView) shown.findViewById(R.id.marker_detail_name)).getText().toString());

        // The search finds the track and the marker by part of their names, and opens the marker's track.
        home.onOptionsItemSelected(new org.robolectric.fakes.RoboMenuItem(R.id.track_list_search));
        SearchListActivity search = Robolectric.buildActivity(SearchListActivity.class,
                new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, "water")).setup().get();
        // The lowercase query matches "Water trail" and "Water stop", giving two rows. Row 1 is
        // the marker, and opening it leads to a TrackDetailActivity for the marker's track.
        ListView results = awaitRows((ListView) search.findViewById(R.id.mylist), 2);
        results.performItemClick(null, 1, 1);
        Intent opened = shadowOf(search).getNextStartedActivity();
        TrackDetailActivity markerTrack = Robolectric.buildActivity(TrackDetailActivity.class, opened).setup().get();
        assertEquals(trackId, markerTrack.trackId);

        contextAction(list, 0, R.id.list_context_menu_delete);
        ShadowLooper.idleMainLooper();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        awaitRows(list, 0);
        // After the list empties, the repository query for this track id still returns one marker.
        assertEquals(1, TrackRepository.getInstance(home).getMarkers("trackid=?", String.valueOf(trackId)).size());
    }
}
