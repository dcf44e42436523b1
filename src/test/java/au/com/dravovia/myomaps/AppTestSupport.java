package au.com.dravovia.myomaps;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.widget.ListView;

import au.com.dravovia.myomaps.network.EulaPrefs;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/** Steps that the flow tests share. */
final class AppTestSupport {

    /** The home screen with the terms accepted and the given server location. */
    static ActivityController<HomeActivity> startHome(String serverLocation) {
        // Accepts the terms and skips the welcome so that home opens without those screens.
        EulaPrefs.setEulaFlag(RuntimeEnvironment.getApplication(), "eula.google_mobile_tos_accepted", true);
        EulaPrefs.setEulaFlag(RuntimeEnvironment.getApplication(), "showWelcome", false);
        MyOMapsApplication.saveServerLocation(serverLocation);
        // The token is static, so each test starts with the same one.
        MyOMapsApplication.userToken = "";
        return Robolectric.buildActivity(HomeActivity.class).setup();
    }

    /** Waits while a task of the app shows its progress dialog; the activity's result. */
    static Intent awaitResult(Activity activity) throws Exception {
        // Runs what the last action posted first, so a task it started has shown its dialog.
        ShadowLooper.idleMainLooper();
        // At most 500 waits of 10 ms, about 5 s. A timeout does not fail; the result set so far is
        // returned.
        for (int i = 0; i < 500 && ShadowDialog.getLatestDialog() instanceof ProgressDialog
                && ShadowDialog.getLatestDialog().isShowing(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        return shadowOf(activity).getResultIntent();
    }

    /** Starts the activity that the last one asked for, with its intent kept in intents[0]. */
    static <T extends Activity> T next(Activity from, Class<T> type, Intent[] intents) {
        // Consumes the queued start, so the next call gets the one after it. The intent is kept
        // for a later receiveResult.
        intents[0] = shadowOf(from).getNextStartedActivityForResult().intent;
        return Robolectric.buildActivity(type, intents[0]).setup().get();
    }

    /** Clicks the list entry whose text is the given one, then waits as awaitResult does. */
    static Intent click(Activity activity, String text) throws Exception {
        // Screens with their own list use mylist; ListActivity screens use android.R.id.list.
        ListView list = (ListView) activity.findViewById(activity.findViewById(R.id.mylist) != null ? R.id.mylist : android.R.id.list);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            // Remote entries match on displayName, all others on toString().
            String label = item instanceof au.com.dravovia.myomaps.models.ServerFile
                    ? ((au.com.dravovia.myomaps.models.ServerFile) item).displayName : String.valueOf(item);
            if (text.equals(label)) {
                // Clicks only the first match, with no row view.
                list.performItemClick(null, i, i);
                return awaitResult(activity);
            }
        }
        throw new AssertionError("no entry " + text);
    }

    /** Browses the remote files that the importer opened, through the folders to the last entry, and hands that pick back. */
    static void pickRemote(Activity importer, String... path) throws Exception {
        // The path is clicked in order, so folders come before the file. Only the last click's
        // result is handed back; with no entries that is null.
        Intent[] browseIntent = new Intent[1];
        RemoteFileSystemActivity browser = next(importer, RemoteFileSystemActivity.class, browseIntent);
        awaitResult(browser);
        Intent picked = null;
        for (String entry : path) {
            picked = click(browser, entry);
        }
        shadowOf(importer).receiveResult(browseIntent[0], Activity.RESULT_OK, picked);
    }

    static File copyResource(String name) throws Exception {
        // Keeps only the last name part: "/courses/two_courses.xml" becomes two_courses.xml in the
        // cache dir, replacing any earlier copy.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name.substring(name.lastIndexOf('/') + 1));
        try (InputStream in = AppTestSupport.class.getResourceAsStream(name); FileOutputStream out = new FileOutputStream(file)) {
            in.transferTo(out);
        }
        return file;
    }
}
