/*
 * Keeps a DynamicColorSource's percentage field in step with the matching saved setting.
 */
package au.com.dravovia.myomaps.track;

import android.content.SharedPreferences;

import au.com.dravovia.myomaps.R;
import au.com.dravovia.myomaps.network.PreferenceUtils;

final class PercentageListener implements SharedPreferences.OnSharedPreferenceChangeListener {
    final DynamicColorSource owner;

    PercentageListener(DynamicColorSource source) {
        owner = source;
    }

    @Override
    public final void onSharedPreferenceChanged(SharedPreferences preferences, String key) {
        // A null key always reloads the value; any other key reloads it only when it is the
        // percentage key, with 25 passed as the default.
        if (key == null || key.equals(owner.context.getString(R.string.track_color_mode_percentage_key)))
            owner.percentage = PreferenceUtils.getInt(owner.context, R.string.track_color_mode_percentage_key, 25);
    }

}
