/*
 * Imports one GPX file, or each .gpx file directly inside a folder, into the track store on a
 * background thread, reporting per-file progress to the owning ImportActivity's dialog. The
 * activity reference can be swapped through attach; if the task has already finished, attach hands
 * over the stored outcome at once, so a result reached while detached is not lost. A wake lock is
 * taken in the constructor when the recording track id preference is -1 or the paused preference
 * is true, and released when importAll ends.
 */
package au.com.dravovia.myomaps;

import android.os.AsyncTask;
import android.os.PowerManager;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

public class ImportGpxTask extends AsyncTask<Object, Integer, Boolean> {
    private static final String TAG = ImportGpxTask.class.getSimpleName();
    /**
     * May be null while detached; each callback checks for null before using it.
     */
    private ImportActivity activity;
    private final String path;
    private final boolean directoryMode;
    private final au.com.dravovia.myomaps.content.TrackStore trackStore;
    /**
     * Held only when acquired in the constructor; importAll's finally block releases it even on an
     * early return.
     */
    private PowerManager.WakeLock wakeLock;
    /**
     * success, finished and the counts are kept so attach can replay the outcome after
     * onPostExecute has run.
     */
    private boolean success;
    private boolean finished;
    private int successCount;
    private int fileCount;
    /**
     * Holds the last element of the array GpxImporter returned for the latest file that yielded
     * any, or -1 when none did.
     */
    private long lastTime;

    public ImportGpxTask(ImportActivity activity, boolean directoryMode, String path) {
        this.activity = activity;
        this.directoryMode = directoryMode;
        this.path = path;
        trackStore = au.com.dravovia.myomaps.content.TrackStoreFactory.create(activity);

        if (au.com.dravovia.myomaps.network.PreferenceUtils.getLong(activity, R.string.recording_track_id_key) == -1
                || au.com.dravovia.myomaps.network.PreferenceUtils.getBoolean(activity, R.string.recording_track_paused_key, true)) {
        	// Passing the still-null field asks the helper for a fresh lock.
        	wakeLock = au.com.dravovia.myomaps.network.WakeLocks.acquireWakeLock(activity, wakeLock);
        }

        success = false;
        finished = false;
        successCount = 0;
        fileCount = 0;
        lastTime = -1L;
    }

    /**
     * Call with null to detach and with the new activity to reattach.
     */
    public final void attach(ImportActivity activity) {
        this.activity = activity;
        if (finished && activity != null) {
            activity.onImportFinished(success, successCount, fileCount, lastTime);
        }
    }

    @Override
    protected void onPreExecute() {
        if (activity != null) {
            activity.showDialog(0);
        }
    }

    /**
     * Imports the selected file, or every gpx file of the selected directory.
     */
    private Boolean importAll() {
        try {
            // Unavailable storage gives the only false result; an empty folder or cancellation
            // still reports true.
            if (!au.com.dravovia.myomaps.network.StorageUtil.isStorageAvailable()) {
                return false;
            }

            // Get the list of files to import
            List<File> files = new ArrayList<File>();
            File file = new File(path);

            if (directoryMode) {
                // listFiles returns null when the path is not a directory or cannot be read, and
                // subfolders are not searched.
                File[] children = file.listFiles();
                if (children != null) {
                    for (File child : children) {
                        if (!child.isDirectory() && child.getName().endsWith(".gpx")) {
                            files.add(child);
                        }
                    }
                }
            } else {
                files.add(file);
            }

            // Import each file
            fileCount = files.size();
            // Nothing to import counts as success with fileCount 0.
            if (fileCount == 0) {
                return true;
            }

            for (int i = 0; i < fileCount; i++) {
                // Check if the task has been cancelled
                if (isCancelled()) {
                    return true;
                }

                file = files.get(i);
                if (importFile(file)) {
                    successCount++;
                }
                // E.g. after the third of five files this publishes (3, 5).
                publishProgress(i + 1, fileCount);
            }
            return true;
        } finally {
            if (wakeLock != null && wakeLock.isHeld()) {
                wakeLock.release();
            }
        }
    }

    /**
     * @see android.os.AsyncTask#onProgressUpdate(Progress[])
     */
    protected void onProgressUpdate(Integer... progress) {
        if (activity != null) {
            int current = progress[0];
            int total = progress[1];
            if (activity.progressDialog != null) {
                activity.progressDialog.setIndeterminate(false);
                activity.progressDialog.setMax(total);
                // Clamping keeps the bar from passing its maximum.
                activity.progressDialog.setProgress(Math.min(current, total));
            }
        }
    }

    /**
     * @see android.os.AsyncTask#onPostExecute(java.lang.Object)
     */
    protected void onPostExecute(Boolean result) {
        success = result;
        finished = true;

        if (activity != null) {
            activity.onImportFinished(success, successCount, fileCount, lastTime);
        }
    }

    /**
     * Imports a file, and return true if imported successfully.
     * 
     * @param file the file to import
     */
    private boolean importFile(File file) {
        try {
            // A minimum recording distance of 5 is used when the preference is unset.
            int minRecordingDistance = au.com.dravovia.myomaps.network.PreferenceUtils.getInt(activity,
                    R.string.min_recording_distance_key, 5);
            long[] tracksIds = au.com.dravovia.myomaps.io.file.GpxImporter.importGpxFile(
                    new FileInputStream(file), trackStore, minRecordingDistance);
            int length = tracksIds.length;
            if (length > 0) {
                // Each later file overwrites this value, while a file yielding an empty array
                // leaves it unchanged.
                lastTime = tracksIds[length - 1];
            }
            return true;
        } catch (FileNotFoundException e) {
            Log.d(TAG, "file: " + file.getAbsolutePath(), e);
            return false;
        } catch (ParserConfigurationException e) {
            Log.d(TAG, "file: " + file.getAbsolutePath(), e);
            return false;
        } catch (SAXException e) {
            Log.d(TAG, "file: " + file.getAbsolutePath(), e);
            return false;
        } catch (IOException e) {
            Log.d(TAG, "file: " + file.getAbsolutePath(), e);
            return false;
        }
    }

    @Override
    protected Boolean doInBackground(Object[] params) {
        return importAll();
    }

    
}
