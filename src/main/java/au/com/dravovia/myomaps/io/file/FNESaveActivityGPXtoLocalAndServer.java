/*
 * Runs as a short-lived activity that reads the track id, file format, target path and save mode
 * from its intent and writes the track on a background task. With save mode 1 it then uploads the
 * written file through RemoteFiles. It shows a toast with the outcome and finishes.
 */
package au.com.dravovia.myomaps.io.file;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.Toast;

import au.com.dravovia.myomaps.R;
import au.com.dravovia.myomaps.content.Track;
import au.com.dravovia.myomaps.content.TrackRepository;
import au.com.dravovia.myomaps.network.RemoteFiles;

import java.io.File;
import java.io.IOException;

/**
 * Writes one track ("track_id") in "track_file_format" to "save_file_path"; with "save_mode" 1 it
 * also sends the file to the map server.
 */
public class FNESaveActivityGPXtoLocalAndServer extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing id is read as -1; a null track is caught in doInBackground.
        final Track track = TrackRepository.getInstance(this).getTrack(getIntent().getLongExtra("track_id", -1L));
        final TrackWriterFactory.TrackFileFormat format = getIntent().getParcelableExtra("track_file_format");
        final String path = getIntent().getStringExtra("save_file_path");
        // Any save_mode other than 1, including a missing one, saves locally only.
        final boolean upload = getIntent().getIntExtra("save_mode", 0) == 1;
        new AsyncTask<Void, Void, Boolean>() {
            @Override
            protected Boolean doInBackground(Void... params) {
                if (track == null || path == null) {
                    return false;
                }
                try {
                    // Creates any missing parent folders before the file is opened.
                    new File(path).getParentFile().mkdirs();
                    TrackWriterFactory.writeTrack(track, format, new File(path));
                } catch (IOException e) {
                    e.printStackTrace();
                    return false;
                }
                // Without upload the result is true; with upload it is whatever uploadFile
                // returns.
                return !upload || RemoteFiles.uploadFile(path, path, "UploadToServer");
            }

            @Override
            protected void onPostExecute(Boolean saved) {
                Toast.makeText(FNESaveActivityGPXtoLocalAndServer.this,
                        saved ? R.string.save_track_success : R.string.save_track_error, Toast.LENGTH_LONG).show();
                finish();
            }
        }.execute();
    }
}
