package au.com.dravovia.myomaps.services;

import android.app.IntentService;
import android.content.Intent;

import au.com.dravovia.myomaps.network.RemoteFiles;

import java.io.File;

/**
 * Deletes what earlier runs left behind: maps extracted into the files folder and downloads in the
 * cache folder. The "Android" folder, which holds the events when there is no external storage, stays.
 */
public class RemoveTempFilesService extends IntentService {

    /**
     * The system makes the service through this no-argument constructor; the name labels its
     * worker thread.
     */
    public RemoveTempFilesService() {
        super("RemoveTempFilesService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        for (File folder : new File[] {getFilesDir(), getCacheDir()}) {
            File[] files = folder.listFiles();
            // listFiles gives null when the folder is missing or can't be read, so that folder is
            // skipped.
            if (files == null) {
                continue;
            }
            for (File file : files) {
                // Only top-level names are checked; an "Android" entry in either folder stays with
                // all it holds.
                if (!file.getName().equals("Android")) {
                    RemoteFiles.deleteRecursively(file);
                }
            }
        }
    }
}
