/*
 * Copies the slow and medium speed settings into its FixedColorSource's fields whenever either
 * changes.
 */
package au.com.dravovia.myomaps.track;

import android.content.SharedPreferences;

import au.com.dravovia.myomaps.R;
import au.com.dravovia.myomaps.network.PreferenceUtils;

final class SlowMediumListener implements SharedPreferences.OnSharedPreferenceChangeListener {
    final FixedColorSource owner;

    SlowMediumListener(FixedColorSource source) {
        owner = source;
    }

    @Override
    public final void onSharedPreferenceChanged(SharedPreferences preferences, String key) {
        // A null key, as the owner's constructor passes, loads both limits; otherwise only the
        // field whose key changed is reread. The defaults passed are 9 for slow and 15 for medium.
        if (key == null || key.equals(owner.context.getString(R.string.track_color_mode_slow_key)))
            owner.slowThreshold = PreferenceUtils.getInt(owner.context, R.string.track_color_mode_slow_key, 9);

        if (key == null || key.equals(owner.context.getString(R.string.track_color_mode_medium_key)))
            owner.mediumThreshold = PreferenceUtils.getInt(owner.context, R.string.track_color_mode_medium_key, 15);
    }

}
