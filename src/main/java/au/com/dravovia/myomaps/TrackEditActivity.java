/*
 * Edits a stored track: it loads the track, fills in its name, description and category, and
 * offers the names of all tracks as completions for the name. Save, cancel, completion picks and
 * focus changes are handled by separate listener classes that receive this activity; cancelEdit
 * and setTrackName act on it. The track, the repository and the views are set once in onCreate.
 * The end button is visible only when this track's id equals the stored recording track id.
 */
package au.com.dravovia.myomaps;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import au.com.dravovia.myomaps.content.Track;
import au.com.dravovia.myomaps.content.TrackRepository;
import au.com.dravovia.myomaps.network.PreferenceUtils;

import java.util.ArrayList;

/**
 * Edits a track's name (with the other tracks' names offered), description and category; for the
 * track being recorded, also ends its recording. Extra: "track_id".
 */
public class TrackEditActivity extends Activity {

    long trackId;
    Track track;
    TrackRepository trackProvider;
    AutoCompleteTextView nameView;
    TextView descriptionView;
    TextView categoryView;

    static void cancelEdit(TrackEditActivity activity) {
        // Closes with RESULT_CANCELED and no data.
        activity.setResult(RESULT_CANCELED);
        activity.finish();
    }

    void setTrackName(String name) {
        nameView.setText(name);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.track_edit);
        trackId = getIntent().getLongExtra("track_id", -1L);
        trackProvider = TrackRepository.getInstance(this);
        track = trackProvider.getTrack(trackId);
        // A missing or unknown id closes the screen at once; the return keeps the rest of onCreate
        // from using a null track.
        if (track == null) {
            finish();
            return;
        }
        nameView = (AutoCompleteTextView) findViewById(R.id.track_edit_name);
        descriptionView = (TextView) findViewById(R.id.track_edit_description);
        categoryView = (TextView) findViewById(R.id.track_edit_category);
        nameView.setText(track.name);
        descriptionView.setText(track.description);
        categoryView.setText(track.category);
        ArrayList<String> names = new ArrayList<String>();
        // Names are de-duplicated and null names skipped, and this track's own name is included:
        // "Run", "Run", "Walk" gives "Run", "Walk".
        for (Track other : trackProvider.getTracks()) {
            if (other.name != null && !names.contains(other.name)) {
                names.add(other.name);
            }
        }
        nameView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_dropdown_item_1line, names));
        nameView.setOnItemClickListener(new TrackEditItemClickListener(this));
        nameView.setOnFocusChangeListener(new TrackEditFocusChangeListener(this));
        findViewById(R.id.track_edit_save).setOnClickListener(new TrackEditSaveClickListener(this));
        findViewById(R.id.track_edit_cancel).setOnClickListener(new TrackEditCancelClickListener(this));
        View end = findViewById(R.id.track_edit_end);
        // Compared with the recording track id stored in the preferences.
        end.setVisibility(trackId == PreferenceUtils.getLong(this, R.string.recording_track_id_key) ? View.VISIBLE : View.GONE);
        end.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new AlertDialog.Builder(TrackEditActivity.this).setMessage(R.string.track_detail_end_recording)
                        .setPositiveButton(android.R.string.ok, new TrackEditEndConfirmListener(TrackEditActivity.this))
                        .setNegativeButton(android.R.string.cancel, null).show();
            }
        });
    }
}
