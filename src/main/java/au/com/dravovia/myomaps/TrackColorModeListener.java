/*
 * Rebuilds the owner's track renderer whenever the track color mode preference changes, and stores
 * the new mode on the owner as well.
 */
package au.com.dravovia.myomaps;

import android.content.Context;
import android.content.SharedPreferences;

import au.com.dravovia.myomaps.track.DynamicColorSource;
import au.com.dravovia.myomaps.track.FixedColorSource;
import au.com.dravovia.myomaps.track.SingleColorRenderer;
import au.com.dravovia.myomaps.track.TrackColorRenderer;
import au.com.dravovia.myomaps.network.PreferenceUtils;

/**
 * Listener to pick up changes in the track color mode preference
 */
final class TrackColorModeListener implements SharedPreferences.OnSharedPreferenceChangeListener {
    /**
     * Parent for the listener
     */
    private final MapOverlayManager owner;

    /**
     * Initialise a new Listener with it's parent
     *
     * @param owner Parent overlay manager
     */
    TrackColorModeListener(final MapOverlayManager owner) {
        this.owner = owner;
    }

    /** {@inheritDoc} */
    @Override
    public void onSharedPreferenceChanged(final SharedPreferences sharedPreferences,
                                          final String key) {
        // Other keys are ignored. A null key counts as a full reload, so the renderer is rebuilt
        // from the current value.
        if (key == null || key.equals(this.owner.context.getString(R.string.track_color_mode_key))) {
            this.owner.mode = PreferenceUtils.getString(this.owner.context,
                    R.string.track_color_mode_key, "SINGLE");
            final Context context = this.owner.context;
            final String mode = this.owner.mode;
            // The dynamic value gets a renderer with a dynamic color source and the fixed value
            // one with a fixed color source. Any other value, including the "SINGLE" default
            // unless it equals one of those two, gets a single color renderer.
            this.owner.trackRenderer = context.getString(R.string.settings_map_track_color_mode_dynamic_value).equals(mode)
                    ? new TrackColorRenderer(context, new DynamicColorSource(context))
                    : context.getString(R.string.settings_map_track_color_mode_fixed_value).equals(mode)
                            ? new TrackColorRenderer(context, new FixedColorSource(context))
                            : new SingleColorRenderer(context);
        }
    }

}
