/*
 * Runs as a short-lived activity. On a background task it writes each track in the repository to
 * its own file in the format's folder. It then shows a non-cancelable dialog with the number
 * written and the folder path, or an error if external storage is unavailable; OK finishes the
 * activity.
 */
package au.com.dravovia.myomaps.io.file;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;

import au.com.dravovia.myomaps.R;
import au.com.dravovia.myomaps.content.Track;
import au.com.dravovia.myomaps.content.TrackRepository;
import au.com.dravovia.myomaps.network.StorageUtil;

import java.io.IOException;

/**
 * Writes every stored track in the format of "track_file_format" to external storage, a file per
 * track, and says how many were written.
 */
public class SaveActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final TrackWriterFactory.TrackFileFormat format = getIntent().getParcelableExtra("track_file_format");
        new AsyncTask<Void, Void, Integer>() {
            @Override
            protected Integer doInBackground(Void... params) {
                if (!StorageUtil.isStorageAvailable()) {
                    // -1 is kept apart from a count of zero, so onPostExecute can show the storage
                    // error instead.
                    return -1;
                }
                int written = 0;
                TrackRepository repository = TrackRepository.getInstance(SaveActivity.this);
                for (Track track : repository.getTracks()) {
                    try {
                        // Each track is fetched again by id before writing; a track whose write
                        // throws is skipped and not counted, so with five tracks and one failure
                        // the message reports four.
                        TrackWriterFactory.writeTrack(repository.getTrack(track.id), format);
                        written++;
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                return written;
            }

            @Override
            protected void onPostExecute(Integer written) {
                String message = written < 0 ? getString(R.string.save_error)
                        : getString(R.string.save_success, written, TrackWriterFactory.getFolder(format).getPath());
                // Not cancelable, so OK is the only way out, and it finishes the activity.
                new AlertDialog.Builder(SaveActivity.this).setMessage(message).setCancelable(false)
                        .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                finish();
                            }
                        }).show();
            }
        }.execute();
    }
}
