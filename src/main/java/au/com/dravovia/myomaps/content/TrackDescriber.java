/*
 * Builds a short text for a track from its name, then its description and its rounded length in
 * metres, each on a new line, or after "<br>" when html is true.
 */
package au.com.dravovia.myomaps.content;

import android.content.Context;

/**
 * A plain-text description of a track for sharing.
 */
public class TrackDescriber {
    private final Context context;

    public TrackDescriber(Context context) {
        this.context = context;
    }

    public String describe(Track track, Object statistics, Object units, boolean html) {
        String text = track.name == null ? "" : track.name;
        if (track.description != null && track.description.length() > 0) {
            text += (html ? "<br>" : "\n") + track.description;
        }
        if (track.summary.value != null) {
            // For example a name "Run" with summary 1234.6 and no description gives "Run\n1235 m".
            text += (html ? "<br>" : "\n") + Math.round(track.summary.value) + " m";
        }
        return text;
    }
}
