/*
 * Drives HomeActivity under Robolectric. Each test clicks a view or a menu item, takes the intent
 * the activity started, and often builds the target activity from that intent to go one step
 * further. Setup starts home with the map server address and idles the main looper. The helpers
 * write shared preferences directly, in the store named by PreferenceUtils.SETTINGS_NAME, instead
 * of typing into forms. The tests cover user details, the server choice that switches home panels,
 * help, date-based removal of cached events, the scatter spinner, the checks before starting an
 * event, the file comparators, and the track and times screens.
 */
package au.com.dravovia.myomaps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.preference.PreferenceActivity;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import au.com.dravovia.myomaps.models.MapControlPoint;
import au.com.dravovia.myomaps.network.PreferenceUtils;
import au.com.dravovia.myomaps.settings.SettingsActivity;
import au.com.dravovia.myomaps.settings.UserDetailsSettingsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {

    /**
     * The activity under test, taken from the controller after start-up.
     */
    private HomeActivity home;
    /**
     * Kept so tests can run pause and resume, which makes home read the saved server location
     * again.
     */
    private ActivityController<HomeActivity> controller;

    @Before
    public void startHome() {
        // The argument is the server location home starts with; the map server address makes
        // fne_server the checked choice later.
        controller = AppTestSupport.startHome("http://ao.mapserver.example/");
        home = controller.get();
        // Runs tasks posted to the main looper during start-up, so views and dialogs are settled
        // before any test reads them.
        ShadowLooper.idleMainLooper();
    }

    /**
     * Returns the next activity home started, or null if the click started none; reading it also
     * takes it off Robolectric's queue.
     */
    private Intent click(int id) {
        home.findViewById(id).performClick();
        return shadowOf(home).getNextStartedActivity();
    }

    /**
     * Idles the looper after the menu call so work the handler posts has run before the started
     * intent is read.
     */
    private Intent menu(int id) {
        home.onOptionsItemSelected(new RoboMenuItem(id));
        ShadowLooper.idleMainLooper();
        return shadowOf(home).getNextStartedActivity();
    }

    /**
     * The key is resolved from a string resource. commit writes at once, so the value is there for
     * the next read.
     */
    private void setPref(int key, String value) {
        home.getSharedPreferences(PreferenceUtils.SETTINGS_NAME, 0).edit().putString(home.getString(key), value).commit();
    }

    @Test
    public void userDetailsReturnOkAndTheNameShows() {
        Intent intent = click(R.id.home_user_panel);
        assertEquals(UserDetailsSettingsActivity.class.getName(), intent.getComponent().getClassName());
        // setup runs create, start and resume, so the preferences are inflated before
        // findPreference is called.
        UserDetailsSettingsActivity details = Robolectric.buildActivity(UserDetailsSettingsActivity.class, intent).setup().get();
        assertNotNull(((PreferenceActivity) details).findPreference(home.getString(R.string.user_surname_key)));
        setPref(R.string.user_firstname_key, "Ann");
        setPref(R.string.user_surname_key, "Lee");
        details.finish();
        // finish alone has to leave RESULT_OK; the test sets no result itself.
        assertEquals(Activity.RESULT_OK, shadowOf(details).getResultCode());
        // Sends the result into home's onActivityResult, which must refresh the shown name from
        // the preferences; first name and surname are joined by a space, giving "Ann Lee".
        shadowOf(home).receiveResult(intent, Activity.RESULT_OK, new Intent());
        assertEquals("Ann Lee", ((TextView) home.findViewById(R.id.selected_user)).getText().toString());
    }

    @Test
    public void settingsOpenServerChoiceWhichSwitchesThePanels() {
        Intent settings = menu(R.id.track_list_settings);
        assertEquals(SettingsActivity.class.getName(), settings.getComponent().getClassName());
        SettingsActivity screen = Robolectric.buildActivity(SettingsActivity.class, settings).setup().get();
        // The first preference of the settings screen carries the intent that opens the server
        // chooser.
        Intent choose = screen.getPreferenceScreen().getPreference(0).getIntent();
        assertEquals(ChooseServerLocationActivity.class.getName(), choose.getComponent().getClassName());

        ChooseServerLocationActivity chooser = Robolectric.buildActivity(ChooseServerLocationActivity.class, choose).setup().get();
        RadioGroup servers = (RadioGroup) chooser.findViewById(R.id.servers);
        // fne_server is checked because home was started with the map server address.
        assertEquals(R.id.fne_server, servers.getCheckedRadioButtonId());
        servers.check(R.id.local_file_system);
        // Checking a radio button saves the location at once; no separate save step is needed.
        assertEquals("local_file_system", MyOMapsApplication.getServerLocation());
        // Home reads the location again on resume, and the local file system shows the course
        // panel.
        controller.pause().resume();
        assertEquals(View.VISIBLE, home.findViewById(R.id.home_course_panel).getVisibility());

        servers.check(R.id.google_drive);
        assertEquals("https://drive.google.com", MyOMapsApplication.getServerLocation());
        // Choosing Google Drive also starts an activity for result with request code 1.
        assertEquals(1, shadowOf(chooser).getNextStartedActivityForResult().requestCode);
        servers.check(R.id.fne_server);
        controller.pause().resume();
        // Going back to fne_server and resuming brings the event panel back.
        assertEquals(View.VISIBLE, home.findViewById(R.id.home_event_panel).getVisibility());
    }

    @Test
    public void helpShowsAboutAndCloses() {
        Intent intent = menu(R.id.track_list_help);
        HelpActivity help = Robolectric.buildActivity(HelpActivity.class, intent).setup().get();
        help.findViewById(R.id.help_about).performClick();
        ShadowLooper.idleMainLooper();
        // The about dialog is a fragment tagged "aboutDialog", found only after the looper has run
        // the transaction.
        assertNotNull(help.getSupportFragmentManager().findFragmentByTag("aboutDialog"));
        help.findViewById(R.id.help_close).performClick();
        assertTrue(help.isFinishing());
    }

    @Test
    public void removeCachedEventsDeletesOnlyOlderFoldersAndCancelKeepsAll() {
        File old = new File(MyOMapsApplication.eventsDir, "old");
        File recent = new File(MyOMapsApplication.eventsDir, "recent");
        old.mkdirs();
        recent.mkdirs();
        // 86400000 ms is one day, so "old" is dated ten days back while "recent" keeps the time it
        // was just created.
        old.setLastModified(System.currentTimeMillis() - 10L * 86400000L);

        menu(R.id.remove_cached_events);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Cancel closes the dialog without deleting, so the old folder remains.
        dialog.findViewById(R.id.btn_cancel).performClick();
        assertTrue(old.exists());

        menu(R.id.remove_cached_events);
        dialog = ShadowDialog.getLatestDialog();
        // With yesterday as the cutoff, the ten-day-old folder is before it and the new folder
        // after it, so only "old" is removed.
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        ((android.widget.DatePicker) dialog.findViewById(R.id.date_picker)).updateDate(
                yesterday.get(Calendar.YEAR), yesterday.get(Calendar.MONTH), yesterday.get(Calendar.DAY_OF_MONTH));
        dialog.findViewById(R.id.btn_ok).performClick();
        assertFalse(old.exists());
        assertTrue(recent.exists());
    }

    @Test
    public void scatterSpinnerSetsPunchModeAndUnvisitedLimit() {
        Spinner spinner = (Spinner) home.findViewById(R.id.scatter_spinner);
        // Position 1 turns punch mode on with no limit on unvisited controls, and position 2 turns
        // it off with a limit of 0. userPunchMode is static on HomeActivity.
        spinner.setSelection(1);
        ShadowLooper.idleMainLooper();
        assertTrue(HomeActivity.userPunchMode);
        assertEquals(Integer.MAX_VALUE, home.maxUnvisitedControls);
        spinner.setSelection(2);
        ShadowLooper.idleMainLooper();
        assertFalse(HomeActivity.userPunchMode);
        assertEquals(0, home.maxUnvisitedControls);
    }

    @Test
    public void startEventNeedsControlsThenUserDetailsThenStartsTheRace() {
        // With no controls loaded, the click starts nothing and only shows the error toast.
        assertEquals(null, click(R.id.start_event));
        assertEquals(home.getString(R.string.start_night_nav_mode_error_message), ShadowToast.getTextOfLatestToast());

        home.controls = new ArrayList<MapControlPoint>();
        home.controls.add(new MapControlPoint());
        home.eventName = "Event1";
        home.findViewById(R.id.start_event).performClick();
        // With controls and an event name but no surname saved, the click starts an activity for
        // result with request code 777 instead of the race.
        assertEquals(777, shadowOf(home).getNextStartedActivityForResult().requestCode);

        setPref(R.string.user_surname_key, "Lee");
        // Once a surname is saved, the same click starts RaceTrackActivity with the event name as
        // its "trackId" extra and sets the race-running flag.
        Intent race = click(R.id.start_event);
        assertEquals(RaceTrackActivity.class.getName(), race.getComponent().getClassName());
        assertEquals("Event1", race.getStringExtra("trackId"));
        assertTrue(MyOMapsApplication.isRaceRunning);
    }

    @Test
    public void fileListsSortUpFirstAndFilesOfOneTimeAsEqual() {
        // Both comparators are held to the same expectations.
        java.util.Comparator[] comparators = {new FileDateComparator(null), new FileModifiedComparator(null)};
        // The one-argument ServerFile "Up" sorts before every file, so compare returns -1 against
        // "a".
        au.com.dravovia.myomaps.models.ServerFile up = new au.com.dravovia.myomaps.models.ServerFile("Up");
        // Neither path exists, so both files get the same time and compare as 0 in either order.
        au.com.dravovia.myomaps.models.ServerFile a = new au.com.dravovia.myomaps.models.ServerFile("a", "a.csv", "/missing/a.csv", "");
        au.com.dravovia.myomaps.models.ServerFile b = new au.com.dravovia.myomaps.models.ServerFile("b", "b.csv", "/missing/b.csv", "");
        for (java.util.Comparator comparator : comparators) {
            assertEquals(0, comparator.compare(up, up));
            assertEquals(-1, comparator.compare(up, a));
            assertEquals(0, comparator.compare(a, b));
            assertEquals(0, comparator.compare(b, a));
        }
    }

    @Test
    public void myTracksAndAllTimesOpenTheirScreens() {
        assertEquals(TrackListActivity.class.getName(), click(R.id.my_tracks).getComponent().getClassName());
        // All times opens a browser view whose URL ends in the splits CGI script.
        Intent browser = click(R.id.all_times);
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertTrue(browser.getData().toString().endsWith("SelectResultFileForSplitsBrowser.cgi"));
    }
}
