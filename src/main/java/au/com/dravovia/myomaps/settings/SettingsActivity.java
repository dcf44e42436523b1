package au.com.dravovia.myomaps.settings;

import android.os.Bundle;
import android.preference.PreferenceActivity;

import au.com.dravovia.myomaps.R;
import au.com.dravovia.myomaps.network.PreferenceUtils;

/**
 * The app's settings, kept in the preferences file the screens read.
 */
public class SettingsActivity extends PreferenceActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before addPreferencesFromResource, or the preferences would go to the default
        // file and not the one the screens read.
        getPreferenceManager().setSharedPreferencesName(PreferenceUtils.SETTINGS_NAME);
        addPreferencesFromResource(R.xml.settings);
    }
}
