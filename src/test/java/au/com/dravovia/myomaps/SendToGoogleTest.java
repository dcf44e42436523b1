/*
 * Stores a four-fix track, opens its detail screen, and sends it to Google. The flow runs through
 * the sharing confirmation, the account picker, the documents that `GoogleDocuments` records in
 * `SENT`, and sharing the link through a send intent. Ticking the box in the confirmation stores a
 * setting, so the next send skips the dialog. The second test cancels at the confirmation and then
 * at the account picker, and checks that nothing is sent either time.
 */
package au.com.dravovia.myomaps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.AccountManager;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.location.Location;

import au.com.dravovia.myomaps.content.Track;
import au.com.dravovia.myomaps.content.TrackRepository;
import au.com.dravovia.myomaps.io.sendtogoogle.AccountChooserActivity;
import au.com.dravovia.myomaps.io.sendtogoogle.ConfirmSharingActivity;
import au.com.dravovia.myomaps.io.sendtogoogle.UploadResultActivity;
import au.com.dravovia.myomaps.network.PreferenceUtils;

import googleservices.GoogleDocuments;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class SendToGoogleTest {

    /**
     * Detail screen of the stored track, opened again before each test.
     */
    private TrackDetailActivity detail;

    @Before
    public void openTrack() {
        // `SENT` is static, so it is cleared and every count starts from zero.
        GoogleDocuments.SENT.clear();
        Track track = new Track();
        track.name = "Sunday loop";
        track.description = "Along the river";
        for (int i = 0; i < 4; i++) {
            Location location = TrackRecordingTest.fix(i);
            // The third fix gets latitude and longitude 100, beyond the ±90 latitude range. The
            // sheet below has only three point rows, so this fix is the segment separator that
            // gets left out.
            location.setLatitude(i == 2 ? 100 : location.getLatitude());
            location.setLongitude(i == 2 ? 100 : location.getLongitude());
            track.locations.add(location);
        }
        // The repository's id for the track is passed to the detail screen as track_id.
        long id = TrackRepository.getInstance(RuntimeEnvironment.getApplication()).insertTrack(track);
        detail = Robolectric.buildActivity(TrackDetailActivity.class, new Intent().putExtra("track_id", id)).setup().get();
    }

    private ConfirmSharingActivity startSending() {
        detail.findViewById(R.id.track_detail_send).performClick();
        // The send button starts the confirmation activity, built here from that intent.
        return Robolectric.buildActivity(ConfirmSharingActivity.class, shadowOf(detail).getNextStartedActivity()).setup().get();
    }

    /**
     * Depth-first search of the view tree for the first `CheckBox`. Returns null when there is
     * none.
     */
    private static android.widget.CheckBox checkBox(android.view.View view) {
        if (view instanceof android.widget.CheckBox) {
            return (android.widget.CheckBox) view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                android.widget.CheckBox found = checkBox(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Clicks the given button of the latest dialog, then idles so the click's effects run.
     */
    private static void press(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void sendConfirmPickAccountAndShareTheLink() {
        ConfirmSharingActivity confirm = startSending();
        // Ticking the box before confirming stores the show-confirm setting as false.
        checkBox(ShadowDialog.getLatestDialog().getWindow().getDecorView()).setChecked(true);
        press(DialogInterface.BUTTON_POSITIVE);
        assertFalse(PreferenceUtils.getBoolean(confirm, R.string.show_confirm_sharing_dialog_key, true));

        AccountChooserActivity chooser = Robolectric.buildActivity(AccountChooserActivity.class, shadowOf(confirm).getNextStartedActivity()).setup().get();
        Intent picker = shadowOf(chooser).getNextStartedActivityForResult().intent;
        // The picker is answered by hand with an account name, which lets the upload go ahead.
        shadowOf(chooser).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra(AccountManager.KEY_ACCOUNT_NAME, "ann@example.com"));
        assertEquals(2, GoogleDocuments.SENT.size());
        String sheet = GoogleDocuments.SENT.values().iterator().next();
        // The sheet's text starts with the track name, then the column header.
        assertTrue(sheet.startsWith("Sunday loop\nlatitude,longitude,time"));
        // Three points; the segment separator is left out.
        assertEquals(5, sheet.split("\n").length);

        UploadResultActivity result = Robolectric.buildActivity(UploadResultActivity.class, shadowOf(chooser).getNextStartedActivity()).setup().get();
        // A fake app that handles plain-text sends, so the share list has one entry to pick.
        ResolveInfo mail = new ResolveInfo();
        mail.activityInfo = new ActivityInfo();
        mail.activityInfo.packageName = "com.example.mail";
        mail.activityInfo.name = "com.example.mail.Compose";
        shadowOf(result.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("text/plain"), mail);
        // The neutral button opens the share list, and its entry at position 0 is picked.
        press(DialogInterface.BUTTON_NEUTRAL);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        Intent share = shadowOf(result).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("com.example.mail.Compose", share.getComponent().getClassName());
        String text = share.getStringExtra(Intent.EXTRA_TEXT);
        // The shared text starts with the sheet's link, then the track name and the description.
        assertTrue(text, text.startsWith("https://tables.google.com/d/2\nSunday loop\nAlong the river"));

        // Not asked again.
        ConfirmSharingActivity second = startSending();
        // With the setting stored, the confirmation finishes at once.
        assertTrue(second.isFinishing());
    }

    @Test
    public void cancellingAnyStepSendsNothing() {
        ConfirmSharingActivity confirm = startSending();
        // Declining finishes the confirmation without starting anything.
        press(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(confirm.isFinishing());
        assertEquals(null, shadowOf(confirm).getNextStartedActivity());

        confirm = startSending();
        press(DialogInterface.BUTTON_POSITIVE);
        AccountChooserActivity chooser = Robolectric.buildActivity(AccountChooserActivity.class, shadowOf(confirm).getNextStartedActivity()).setup().get();
        Intent picker = shadowOf(chooser).getNextStartedActivityForResult().intent;
        // A cancelled account picker finishes the chooser before anything is sent.
        shadowOf(chooser).receiveResult(picker, Activity.RESULT_CANCELED, null);
        assertTrue(chooser.isFinishing());
        assertEquals(0, GoogleDocuments.SENT.size());
    }
}
