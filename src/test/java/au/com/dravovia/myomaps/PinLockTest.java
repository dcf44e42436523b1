/*
 * Stores two tracks under names that carry different event data and checks that the track list
 * opens one directly but guards the other with a PIN. The guarded track asks for the PIN both on a
 * click and from the context menu. A wrong PIN shows the wrong-PIN toast and opens nothing.
 */
package au.com.dravovia.myomaps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.ListView;

import au.com.dravovia.myomaps.fragments.PinCodeFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PinLockTest {

    @Test
    public void aTrackOfAnEventStillRunningIsLockedAndAPastOneOpens() throws Exception {
        TrackScreensTest.storeTrack("EV1PZ1231122999_Title", 1000, 60000);
        // The id of the track that should open without a PIN is kept for the later check.
        long past = TrackScreensTest.storeTrack("EV2PZ1201012000_Title", 1000, 60000);
        TrackListActivity list = Robolectric.buildActivity(TrackListActivity.class).setup().get();
        ListView tracks = (ListView) list.findViewById(R.id.track_list);
        // Waits up to about a second (100 rounds of 10 ms) until both rows are in the list, idling
        // the looper on each round.
        for (int i = 0; i < 100 && tracks.getAdapter().getCount() < 2; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        // Newest first: the past event's track, then the locked one.
        tracks.performItemClick(tracks.getAdapter().getView(0, null, tracks), 0, past);
        // Opening a track passes its id as the track_id extra.
        assertEquals(past, shadowOf(list).getNextStartedActivity().getLongExtra("track_id", -1));

        // The second row's id comes from the adapter, since only the first id was kept.
        tracks.performItemClick(tracks.getAdapter().getView(1, null, tracks), 1, tracks.getAdapter().getItemId(1));
        ShadowLooper.idleMainLooper();
        // The PIN fragment is added under its class name as the tag.
        assertNotNull(list.getSupportFragmentManager().findFragmentByTag(PinCodeFragment.class.getName()));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.pin_code)).setText("__");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(list.getString(R.string.pin_code_wrong), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(list).getNextStartedActivity());

        // The context menu asks for the same PIN before it opens the locked track.
        MarkerSearchTest.contextAction(tracks, 1, R.id.list_context_menu_edit);
        ShadowLooper.idleMainLooper();
        assertNull(shadowOf(list).getNextStartedActivity());
        // The context menu shows a new dialog with its own PIN field, rather than reusing the
        // first one.
        assertNotSame(dialog, ShadowDialog.getLatestDialog());
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.pin_code) != null);
    }
}
