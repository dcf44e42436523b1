/*
 * Supplies slow and medium speed limits read from the app's private settings file, with color
 * always reported as off. A SlowMediumListener registered on that file writes new values straight
 * into the two package-visible fields whenever they change.
 */
package au.com.dravovia.myomaps.track;

import android.content.Context;
import android.content.SharedPreferences;

import au.com.dravovia.myomaps.network.PreferenceUtils;

public final class FixedColorSource implements ColorThresholds {

    final Context context;
    int slowThreshold;
    int mediumThreshold;

    /**
     * Kept in a field because the settings store holds its listeners only weakly, so an
     * unreferenced listener could stop receiving changes.
     */
    private final android.content.SharedPreferences.OnSharedPreferenceChangeListener listener = new SlowMediumListener(this);

    public FixedColorSource(Context context) {
        SharedPreferences settings;

        this.context = context;

        settings = context.getSharedPreferences(PreferenceUtils.SETTINGS_NAME, Context.MODE_PRIVATE);
        // The listener is registered before the first read below, and its null key makes it load
        // both limits.
        settings.registerOnSharedPreferenceChangeListener(listener);

        // Get initial values:
        listener.onSharedPreferenceChanged(null, null);
    }

    @Override
    public final int getSlowThreshold() {
        return slowThreshold;
    }

    @Override
    public final int getMediumThreshold() {
        return mediumThreshold;
    }

    @Override
    public final boolean isColorEnabled() {
        // Always false, so a TrackColorRenderer built on this source reports color as off.
        return false;
    }

}
