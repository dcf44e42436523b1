/*
 * Checks what HomeActivity does on first and later starts. It covers the version and expiry text,
 * which panel the saved server location shows, the EULA dialog followed by the welcome dialog,
 * closing on a declined EULA, and the clean-up service started at launch. start() builds a fresh
 * activity and idles the looper, so dialogs shown during start-up can be found by tag. The second
 * test saves the server and both flags before starting, so neither dialog appears.
 */
package au.com.dravovia.myomaps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.TextView;

import au.com.dravovia.myomaps.network.EulaPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class HomeStartTest {

    /**
     * setup runs the lifecycle up to resume. Idling afterwards lets posted fragment transactions,
     * such as the dialogs, complete.
     */
    private static HomeActivity start() {
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    private static String text(HomeActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void firstStartShowsHomeScreenAndEulaThenWelcome() {
        HomeActivity activity = start();
        assertEquals("Version 1.0", text(activity, R.id.version));
        // Only the prefix is checked; the minus sign shows a negative count, and the number itself
        // is not fixed.
        assertTrue(text(activity, R.id.expires_in).startsWith("Expires in -"));
        // The first run saves the map server, which shows the event panel only.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.home_event_panel).getVisibility());
        // With the map server saved on first run, the map panel is hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.home_map_panel).getVisibility());

        DialogFragment eula = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("eulaDialog");
        assertNotNull(eula);
        ((AlertDialog) eula.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(EulaPrefs.getEulaFlag(activity, "eula.google_mobile_tos_accepted", false));
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("welcomeDialog"));
    }

    @Test
    public void acceptedEulaIsNotShownAgainAndOtherServerShowsMapAndCourse() {
        // Saving the local file system before start makes home show the map panel and hide the
        // event panel.
        MyOMapsApplication.saveServerLocation("local_file_system");
        // Both flags are set before the activity exists, so start-up reads them and skips both
        // dialogs.
        EulaPrefs.setEulaFlag(RuntimeEnvironment.getApplication(), "eula.google_mobile_tos_accepted", true);
        EulaPrefs.setEulaFlag(RuntimeEnvironment.getApplication(), "showWelcome", false);
        HomeActivity activity = start();
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("eulaDialog"));
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("welcomeDialog"));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.home_map_panel).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.home_event_panel).getVisibility());
    }

    @Test
    public void decliningEulaClosesTheApp() {
        HomeActivity activity = start();
        DialogFragment eula = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("eulaDialog");
        ((AlertDialog) eula.getDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void startCleansLeftoverTemporaryFilesButKeepsTheEvents() throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        // No activity is built in this test, so the started service has to come from application
        // start-up.
        android.content.Intent started = org.robolectric.Shadows.shadowOf(app).getNextStartedService();
        assertEquals(au.com.dravovia.myomaps.services.RemoveTempFilesService.class.getName(), started.getComponent().getClassName());
        // Files extracted under the files directory and downloads in the cache are to be deleted,
        // while the events file under Android/data is to be kept.
        java.io.File extracted = new java.io.File(app.getFilesDir(), "forest/doc.kml");
        extracted.getParentFile().mkdirs();
        extracted.createNewFile();
        java.io.File download = new java.io.File(app.getCacheDir(), "course.xml");
        download.createNewFile();
        java.io.File events = new java.io.File(app.getFilesDir(), "Android/data/events.txt");
        events.getParentFile().mkdirs();
        events.createNewFile();
        // onHandleIntent is protected, so it is called through reflection; this runs the clean-up
        // synchronously on the test thread.
        java.lang.reflect.Method handle = android.app.IntentService.class.getDeclaredMethod("onHandleIntent", android.content.Intent.class);
        handle.setAccessible(true);
        handle.invoke(org.robolectric.Robolectric.buildIntentService(
                au.com.dravovia.myomaps.services.RemoveTempFilesService.class, started).create().get(), started);
        assertTrue(!extracted.exists() && !download.exists());
        assertTrue(events.exists());
    }
}
